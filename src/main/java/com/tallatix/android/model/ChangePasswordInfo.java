/*
 * Result of a password change: the server status and whether a phone number is bound to the
 * account.
 */
package com.tallatix.android.model;

/**
 * 修改密码返回结果
 *
 */
public class ChangePasswordInfo {
	private ResponseInfo responseInfo;
	private boolean isBinding;// 是否已绑定手机

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public boolean getIsBinding() {
		return isBinding;
	}

	public void setIsBinding(boolean isBinding) {
		this.isBinding = isBinding;
	}
}
