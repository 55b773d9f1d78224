/*
 * Common checked-exception root for the application's own errors, so callers can catch every one
 * of them through a single type.
 */
package com.tallatix.android.common.crash;

/**
 * 应用自己的异常的基类
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public BaseException() {
		super();
	}

	public BaseException(String message) {
		super(message);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}

}
