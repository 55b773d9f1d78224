/*
 * Thrown by getParams; perform lets it propagate, and the queue reports it as a wrapped
 * RequestError.
 */
package com.tallatix.android.network;

/**
 * 组织请求参数失败
 */
public class RequestException extends Exception {

	private static final long serialVersionUID = 1L;

	public RequestException(String message) {
		super(message);
	}

	public RequestException(Throwable cause) {
		super(cause);
	}

}
