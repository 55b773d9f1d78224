/*
 * Posts a comment on one paragraph of a chapter, naming the book, the chapter, the paragraph
 * number and the text.
 */
package com.tallatix.android.model.json;

/**
 * 发表段落吐槽
 *
 */
public class TeaseBean extends BaseBeen {
	private String bookid;// 书籍ID
	private String chapterid;// 章节ID
	/**
	 * The paragraph's number within the chapter. Nothing here checks its range.
	 */
	private int duannum;// 段落序号
	private String content;// 吐槽内容

	/**
	 * The only constructor, so every instance gets its path and all four values at creation. The
	 * setters can change them later.
	 */
	public TeaseBean(String bookid, String chapterid, int duannum, String content) {
		super();
		super.setUrl("/ci/qingmeng/tucao/tucao");
		this.bookid = bookid;
		this.chapterid = chapterid;
		this.duannum = duannum;
		this.content = content;
	}

	public String getBookid() {
		return bookid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public String getChapterid() {
		return chapterid;
	}

	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
	}

	public int getDuannum() {
		return duannum;
	}

	public void setDuannum(int duannum) {
		this.duannum = duannum;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
