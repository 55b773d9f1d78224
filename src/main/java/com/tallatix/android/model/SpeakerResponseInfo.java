/*
 * Holds a speaker-list reply: a ResponseInfo status beside a list of SpeakerInfo entries, each
 * stored and read through plain accessors.
 */
package com.tallatix.android.model;

import java.util.List;

/**
 * 发音人列表返回结果
 *
 */
public class SpeakerResponseInfo {
	private ResponseInfo responseInfo;
	private List<SpeakerInfo> speakerInfoList;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	/**
	 * Returns the same list reference that was set, not a copy, and null until a setter runs.
	 */
	public List<SpeakerInfo> getSpeakerInfoList() {
		return speakerInfoList;
	}

	public void setSpeakerInfoList(List<SpeakerInfo> speakerInfoList) {
		this.speakerInfoList = speakerInfoList;
	}
}
