/*
 * The failure type handed to ResponseListener.onError; the queue wraps any other exception in it
 * through the cause constructor.
 */
package com.tallatix.android.network;

/**
 * 请求失败：网络错误、服务器返回错误码或解析失败
 */
public class RequestError extends Exception {

	private static final long serialVersionUID = 1L;

	public RequestError(String message) {
		super(message);
	}

	public RequestError(Throwable cause) {
		super(cause);
	}

}
