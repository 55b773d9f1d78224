/*
 * Carries a chapter-content reply: the ResponseInfo status, the book and chapter objects, the ids
 * of the neighbouring chapters, the two ad addresses with an ad id, and a flag for the ad-free
 * edition. Every accessor stores or returns its field as is, so nothing here checks that an id or
 * address is present.
 */
package com.tallatix.android.model;

/**
 * 获取章节内容返回结果
 *
 */
public class TextResponseInfo {
	private ResponseInfo responseInfo;
	private BookInfo bookInfo;
	private ChapterInfo chapterInfo;
	private String preChapterID;// 上一章ID
	private String nextChapterID;// 下一章ID
	private String chapterPreAdURL;// 章前广告地址
	private String chapterEndAdURL;// 章后广告地址
	private String adID;// 广告ID
	/**
	 * A primitive boolean, so it reads false until setIsCleanAD is called.
	 */
	private boolean isCleanAD;// 是否为去广告版

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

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

	public String getPreChapterID() {
		return preChapterID;
	}

	public void setPreChapterID(String preChapterID) {
		this.preChapterID = preChapterID;
	}

	public String getNextChapterID() {
		return nextChapterID;
	}

	public void setNextChapterID(String nextChapterID) {
		this.nextChapterID = nextChapterID;
	}

	public String getChapterPreAdURL() {
		return chapterPreAdURL;
	}

	public void setChapterPreAdURL(String chapterPreAdURL) {
		this.chapterPreAdURL = chapterPreAdURL;
	}

	public String getChapterEndAdURL() {
		return chapterEndAdURL;
	}

	public void setChapterEndAdURL(String chapterEndAdURL) {
		this.chapterEndAdURL = chapterEndAdURL;
	}

	public String getAdID() {
		return adID;
	}

	public void setAdID(String adID) {
		this.adID = adID;
	}

	/**
	 * Uses a get prefix for a boolean, unlike the is form of UpdateInfo.isForceUpdate.
	 */
	public boolean getIsCleanAD() {
		return isCleanAD;
	}

	public void setIsCleanAD(boolean isCleanAD) {
		this.isCleanAD = isCleanAD;
	}
}
