/*
 * Search reply: a list of SearchBookInfo entries plus the search term to highlight, with
 * list-style helpers that count, fetch and find entries.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

/**
 * 搜索结果
 *
 */
public class BookResult {
	private List<SearchBookInfo> books;// 书籍列表
	private String tip;// 高亮的搜索词

	public List<SearchBookInfo> getBooks() {
		return books;
	}

	public void setBooks(List<SearchBookInfo> books) {
		this.books = books;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public int getCount() {
		// A null list counts as 0 entries, so the count can be read before books is set.
		return books == null ? 0 : books.size();
	}

	public SearchBookInfo getItem(int position) {
		// Unlike getCount, this does not guard against a null list. Call it only with 0 <=
		// position < getCount(), or it throws.
		return books.get(position);
	}

	public int indexOf(SearchBookInfo info) {
		// Returns -1 for a null list. Otherwise List.indexOf compares with equals, which
		// SearchBookInfo does not override, so only the same instance is found.
		return books == null ? -1 : books.indexOf(info);
	}

	public static class SearchBookInfo {
		private String bookId;
		private String name;// 书名
		private String author;// 作者
		private String categoryName;// 分类
		private String description;// 简介
		private String picUrl;// 封面
		private String weekPop;// 周人气

		public String getBookId() {
			return bookId;
		}

		public void setBookId(String bookId) {
			this.bookId = bookId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAuthor() {
			return author;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getWeekPop() {
			return weekPop;
		}

		public void setWeekPop(String weekPop) {
			this.weekPop = weekPop;
		}
	}
}
