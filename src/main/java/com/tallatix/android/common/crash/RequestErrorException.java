/*
 * Checked exception for an unfinished request; it carries only a message.
 */
package com.tallatix.android.common.crash;

/**
 * 请求未能完成（无网络、返回码错误等）
 */
public class RequestErrorException extends BaseException {

	private static final long serialVersionUID = 1L;

	public RequestErrorException(String message) {
		super(message);
	}

}
