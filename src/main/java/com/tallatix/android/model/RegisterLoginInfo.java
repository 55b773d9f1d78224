/*
 * Result of registering or logging in: the server status, the user's profile, and the tab
 * definitions to show.
 */
package com.tallatix.android.model;

import java.util.List;

/**
 * 注册/登录返回结果
 *
 */
public class RegisterLoginInfo {
	private ResponseInfo responseInfo;
	private UserInfo userInfo;// 用户信息
	private List<TabInfo> tabInfoList;// 标签页信息

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<TabInfo> getTabInfoList() {
		return tabInfoList;
	}

	public void setTabInfoList(List<TabInfo> tabInfoList) {
		this.tabInfoList = tabInfoList;
	}
}
