/*
 * Checked exception for network failures, built from a message or a cause.
 */
package com.tallatix.android.common.crash;

/**
 * 网络不可用或连接、读写失败
 */
public class NetworkException extends BaseException {

	private static final long serialVersionUID = 1L;

	public NetworkException(String message) {
		super(message);
	}

	public NetworkException(Throwable cause) {
		super(cause);
	}

}
