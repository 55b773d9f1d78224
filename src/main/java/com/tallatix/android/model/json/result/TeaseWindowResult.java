/*
 * Paragraph comment page: the avatar domain, the viewing user's id, a has-more flag and a concrete
 * ArrayList of comments.
 */
package com.tallatix.android.model.json.result;

import java.util.ArrayList;

/**
 * 段落吐槽列表
 *
 */
public class TeaseWindowResult {
	private String domain;// 头像地址域名
	/**
	 * Not to be confused with Comment.userId, which belongs to each entry rather than to the page.
	 */
	private int userId;// 当前用户ID
	/**
	 * A boolean here, unlike the int hasNext flag used by the credits list.
	 */
	private boolean haveMore;// 是否有更多
	private ArrayList<Comment> tuCaos;// 吐槽列表

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public boolean isHaveMore() {
		return haveMore;
	}

	public void setHaveMore(boolean haveMore) {
		this.haveMore = haveMore;
	}

	public ArrayList<Comment> getTuCaos() {
		return tuCaos;
	}

	public void setTuCaos(ArrayList<Comment> tuCaos) {
		this.tuCaos = tuCaos;
	}

	/**
	 * One entry, with plain fields that read 0, null or false for anything the data omits.
	 */
	public static class Comment {
		private int id;
		private int userId;
		private String nickname;
		private String headImage;// 头像
		private String content;
		/**
		 * likeNums and likeIt both have setters, so a like can be applied locally by changing both
		 * together.
		 */
		private int likeNums;// 点赞数
		private boolean likeIt;// 是否已点赞

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getHeadImage() {
			return headImage;
		}

		public void setHeadImage(String headImage) {
			this.headImage = headImage;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getLikeNums() {
			return likeNums;
		}

		public void setLikeNums(int likeNums) {
			this.likeNums = likeNums;
		}

		public boolean isLikeIt() {
			return likeIt;
		}

		public void setLikeIt(boolean likeIt) {
			this.likeIt = likeIt;
		}
	}
}
