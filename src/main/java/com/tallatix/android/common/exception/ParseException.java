/*
 * Checked exception for data that could not be parsed, built from a message or a cause.
 */
package com.tallatix.android.common.exception;

/**
 * 服务器或本地数据解析失败
 */
public class ParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParseException(String message) {
		super(message);
	}

	public ParseException(Throwable cause) {
		super(cause);
	}

}
