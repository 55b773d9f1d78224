/*
 * Holds only the server status returned by a check-in request.
 */
package com.tallatix.android.model;

/**
 * 签到返回结果
 *
 */
public class RegistrationInfo {
	private ResponseInfo responseInfo;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}
}
