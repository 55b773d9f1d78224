/*
 * One promotion slot at the bottom of the bookshelf: an image, a target link, a start and end time
 * stored as longs, and a state code.
 */
package com.tallatix.android.model;

/**
 * 书架底部推广位
 *
 */
public class OperationBottom {
	private String bookshelfSlotsId;// 推广位ID
	private String picUrl;// 图片地址
	private String url;// 跳转地址
	/**
	 * This class does not fix the time unit, and nothing checks that start precedes end.
	 */
	private long startTime;// 开始时间
	private long endTime;// 结束时间
	private int state;// 状态

	public String getBookshelfSlotsId() {
		return bookshelfSlotsId;
	}

	public void setBookshelfSlotsId(String bookshelfSlotsId) {
		this.bookshelfSlotsId = bookshelfSlotsId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
