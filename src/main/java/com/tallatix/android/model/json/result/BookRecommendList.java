package com.tallatix.android.model.json.result;

/**
 * 书籍详情页推荐书籍
 *
 */
public class BookRecommendList {
	private String bookId;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
}
