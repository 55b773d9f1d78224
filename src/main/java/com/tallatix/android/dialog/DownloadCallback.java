/*
 * Relays a download's outcome to a RequestCallback. Both success and failure dismiss the loading
 * indicator on the activity and then report completion, with null meaning success. Progress values
 * are forwarded unchanged.
 */
package com.tallatix.android.dialog;

import android.app.Activity;

import com.tallatix.android.network.RequestError;
import com.tallatix.android.network.listener.ResponseListener;

class DownloadCallback extends ResponseListener<String> {
	final NetworkRequestSender owner;
	final Activity activity;
	final NetworkRequestSender.RequestCallback callback;
	final boolean silent;

	DownloadCallback(NetworkRequestSender owner, Activity activity, NetworkRequestSender.RequestCallback callback,
					 boolean silent) {
		this.owner = owner;
		this.activity = activity;
		this.callback = callback;
		this.silent = silent;
	}

	@Override
	public void onSuccess(String message) {
		owner.dismissLoading(activity);
		callback.onComplete(null);
	}

	@Override
	public void onError(RequestError error) {
		owner.dismissLoading(activity);
		// The callback receives the error before handleError gets it along with the silent flag.
		callback.onComplete(error);
		owner.handleError(error, activity, silent);
	}

	@Override
	public void onProgress(long current, long count) {
		callback.onProgress(current, count);
	}
};
