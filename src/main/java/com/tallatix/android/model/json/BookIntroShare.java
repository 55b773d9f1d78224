/*
 * Request bean for the book intro share call: the constructor sets the inherited URL, and book_id
 * names the book to share.
 */
package com.tallatix.android.model.json;

/**
 * 书籍介绍页面分享URL
 *
 */
public class BookIntroShare extends BaseBeen{
	private String book_id;

	public BookIntroShare() {
		super();
		super.setUrl("/ci/book/info/share/");
	}

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}
	
}
