/*
 * Signals an unusable storage card or failed file write, from a message or a cause.
 */
package com.tallatix.android.common.crash;

/**
 * 存储卡不可用或写文件失败
 */
public class StorageException extends BaseException {

	private static final long serialVersionUID = 1L;

	public StorageException(String message) {
		super(message);
	}

	public StorageException(Throwable cause) {
		super(cause);
	}

}
