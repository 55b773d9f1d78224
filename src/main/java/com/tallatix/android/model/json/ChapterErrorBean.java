/*
 * Chapter error report request: the book and chapter ids, an error type and free text are sent on
 * the path set in the constructor.
 */
package com.tallatix.android.model.json;

/**
 * 章节报错
 *
 */
public class ChapterErrorBean extends BaseBeen {
	private String bookId;
	private String chapterId;
	/**
	 * The type is a String code, and nothing here limits which values are accepted.
	 */
	private String type;// 错误类型
	private String content;// 补充说明

	public ChapterErrorBean() {
		super();
		super.setUrl("/ci/book/chapter/error");
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
