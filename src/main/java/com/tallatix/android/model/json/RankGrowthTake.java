/*
 * Claims the reward for one level. The level goes out on the path set in the constructor, and data
 * returns the reward's name, tadou, points and any gifted books.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.BookInfo;
import java.util.List;

/**
 * 领取等级奖励
 *
 */
public class RankGrowthTake extends BaseBeen {
	/**
	 * A boxed Integer, so it stays null until set instead of defaulting to 0.
	 */
	private Integer level;// 等级
	private Data data;

	public RankGrowthTake() {
		super();
		super.setUrl("/ci/user/growth/take");
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		private String name;// 奖励名称
		private int tadou;// 塔豆
		private int score;// 积分
		/**
		 * Null until set, while the other reward counts are ints and read 0 instead.
		 */
		private List<BookInfo> books;// 赠送书籍

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getTadou() {
			return tadou;
		}

		public void setTadou(int tadou) {
			this.tadou = tadou;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public List<BookInfo> getBooks() {
			return books;
		}

		public void setBooks(List<BookInfo> books) {
			this.books = books;
		}
	}
}
