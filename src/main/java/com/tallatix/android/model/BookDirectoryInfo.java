/*
 * One chapter entry in a book's table of contents: its sequence number, id and display name, each
 * set through a plain setter.
 */
package com.tallatix.android.model;

/**
 * 书籍目录(章节)信息
 *
 */
public class BookDirectoryInfo {
	private int chapterNum;// 章节序号
	private String chapterID;// 章节ID
	private String chapterName;// 章节名称

	public int getChapterNum() {
		return chapterNum;
	}

	public void setChapterNum(int chapterNum) {
		this.chapterNum = chapterNum;
	}

	public String getChapterID() {
		return chapterID;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
}
