/*
 * One recommended book on the detail page, holding only its id and title as Strings.
 */
package com.tallatix.android.model.json.result;

/**
 * 书籍详情页推荐书籍
 *
 */
public class BookRecommendList {
	private String bookId;
	private String title;// 书名

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
