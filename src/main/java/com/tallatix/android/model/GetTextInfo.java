/*
 * Request to open a chapter: the book and chapter, plus three flags saying whether to re-lay out
 * the directory, whether this is a move to the next chapter, and whether to close the reading
 * page.
 */
package com.tallatix.android.model;

/**
 * 打开章节的信息
 *
 */
public class GetTextInfo {
	private BookInfo bookInfo;
	private ChapterInfo chapterInfo;
	private boolean composeDir;// 是否重新排版目录
	private boolean isNextChapter;// 是否为下一章
	private boolean isFinishActivity;// 是否关闭阅读页

	public BookInfo getBookInfo() {
		return bookInfo;
	}

	public void setBookInfo(BookInfo bookInfo) {
		this.bookInfo = bookInfo;
	}

	public ChapterInfo getChapterInfo() {
		return chapterInfo;
	}

	public void setChapterInfo(ChapterInfo chapterInfo) {
		this.chapterInfo = chapterInfo;
	}

	public boolean getComposeDir() {
		return composeDir;
	}

	public void setComposeDir(boolean composeDir) {
		this.composeDir = composeDir;
	}

	public boolean getIsNextChapter() {
		return isNextChapter;
	}

	public void setIsNextChapter(boolean isNextChapter) {
		this.isNextChapter = isNextChapter;
	}

	public boolean getIsFinishActivity() {
		return isFinishActivity;
	}

	public void setIsFinishActivity(boolean isFinishActivity) {
		this.isFinishActivity = isFinishActivity;
	}
}
