/*
 * Generic envelope for an interface response: an int code, a message, and a payload whose type T
 * the caller chooses.
 */
package com.tallatix.android.model;

/**
 * 接口返回的统一结构: code, message, data
 *
 */
public class RetrofitResult<T> {
	private int code;// 状态码
	private String message;// 提示信息
	private T data;// 数据

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
