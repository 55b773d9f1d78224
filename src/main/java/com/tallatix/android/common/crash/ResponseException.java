/*
 * Checked exception that carries the server's ResponseInfo and an optional payload, so a handler
 * can inspect the status and any data returned with it.
 */
package com.tallatix.android.common.crash;

import com.tallatix.android.model.ResponseInfo;

/**
 * 服务器返回的状态不是成功(100)时抛出，带上返回信息和可选的数据
 */
public class ResponseException extends BaseException {

	private static final long serialVersionUID = 1L;

	private final ResponseInfo responseInfo;
	private final Object data;

	public ResponseException(ResponseInfo responseInfo) {
		this(responseInfo, null);
	}

	public ResponseException(ResponseInfo responseInfo, Object data) {
		// With no ResponseInfo the message falls back to the class name text, so getMessage is
		// never taken from a null object.
		super(responseInfo == null ? "ResponseException" : responseInfo.getMessage());
		this.responseInfo = responseInfo;
		this.data = data;
	}

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public Object getData() {
		return data;
	}

}
