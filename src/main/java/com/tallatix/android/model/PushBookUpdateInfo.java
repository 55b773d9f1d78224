/*
 * Update notice for one book received through push: its id and name, the latest chapter name and
 * the total chapter count.
 */
package com.tallatix.android.model;

/**
 * 推送的书籍更新信息
 *
 */
public class PushBookUpdateInfo {
	private String bookId;
	private String bookName;
	private String chapterName;// 最新章节名
	private int chapterTotalSize;// 章节总数

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public int getChapterTotalSize() {
		return chapterTotalSize;
	}

	public void setChapterTotalSize(int chapterTotalSize) {
		this.chapterTotalSize = chapterTotalSize;
	}
}
