/*
 * One pushed message: when it was sent, its title and body text, and the link it leads to, all
 * kept as plain strings.
 */
package com.tallatix.android.model;

/**
 * 推送信息
 *
 */
public class PushInfo {
	private String pushTime;// 推送时间
	private String pushUrl;// 跳转地址
	private String pushTitle;// 标题
	private String pushInfo;// 内容

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

	public String getPushUrl() {
		return pushUrl;
	}

	public void setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
	}

	public String getPushTitle() {
		return pushTitle;
	}

	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}

	public String getPushInfo() {
		return pushInfo;
	}

	public void setPushInfo(String pushInfo) {
		this.pushInfo = pushInfo;
	}
}
