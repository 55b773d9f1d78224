/*
 * An exception whose message is always its own class name, built without arguments.
 */
package com.tallatix.android.common.crash;

public class NetworkTimeoutException extends BaseException {

	private static final long serialVersionUID = 1L;
	
	public NetworkTimeoutException() {
		super("NetworkTimeoutException");
	}

}
