/*
 * Status code and message returned by the server; it is Serializable with a fixed
 * serialVersionUID.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 服务端返回状态
 *
 */
public class ResponseInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int status;// 状态码
	private String message;// 提示信息

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
