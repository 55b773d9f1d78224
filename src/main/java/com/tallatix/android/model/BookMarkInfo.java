/*
 * One bookmark: the book and chapter it points into, the position within that chapter, the first
 * line of its page for display, and when it was added. _id holds its database row id.
 */
package com.tallatix.android.model;

/**
 * 书签信息
 *
 */
public class BookMarkInfo {
	private int _id;// 数据库ID
	private String bookId;
	private String bookPath;// 书籍路径
	private String chapterID;// 章节ID
	private int chapterNum;// 章节序号
	private String chapterName;// 章节名称
	private int offset;// 位置
	private String firstLine;// 书签所在页的第一行
	/**
	 * Kept as text; this class imposes no format.
	 */
	private String time;// 添加时间

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookPath() {
		return bookPath;
	}

	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}

	public String getChapterID() {
		return chapterID;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public int getChapterNum() {
		return chapterNum;
	}

	public void setChapterNum(int chapterNum) {
		this.chapterNum = chapterNum;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public String getFirstLine() {
		return firstLine;
	}

	public void setFirstLine(String firstLine) {
		this.firstLine = firstLine;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
