/*
 * Holds the list of pushed messages, which stays null until set.
 */
package com.tallatix.android.model;

import java.util.List;

/**
 * 推送信息列表
 *
 */
public class PushInfoList {
	private List<PushInfo> pushInfoList;

	public List<PushInfo> getPushInfoList() {
		return pushInfoList;
	}

	public void setPushInfoList(List<PushInfo> pushInfoList) {
		this.pushInfoList = pushInfoList;
	}
}
