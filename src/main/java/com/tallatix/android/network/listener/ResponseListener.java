/*
 * Only onSuccess is required; the default onError prints the stack trace, and onStart and
 * onProgress do nothing unless overridden.
 */
package com.tallatix.android.network.listener;

import com.tallatix.android.network.RequestError;

/**
 * 请求的回调，均在主线程调用
 */
public abstract class ResponseListener<T> {

	public void onStart() {
	}

	public abstract void onSuccess(T result);

	public void onError(RequestError error) {
		error.printStackTrace();
	}

	public void onProgress(long current, long count) {
	}
}
