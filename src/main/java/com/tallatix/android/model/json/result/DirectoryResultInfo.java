/*
 * One chapter in a book's table of contents.
 */
package com.tallatix.android.model.json.result;

/**
 * 目录中的章节
 *
 */
public class DirectoryResultInfo {
	/**
	 * Boxed, so a missing number stays null, while status is a primitive and defaults to 0.
	 */
	private Integer chapterNum;// 章节序号
	/**
	 * chapterId is a String and is not checked against chapterNum here.
	 */
	private String chapterId;
	private String chapterName;
	private int status;// 章节状态

	public Integer getChapterNum() {
		return chapterNum;
	}

	public void setChapterNum(Integer chapterNum) {
		this.chapterNum = chapterNum;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
