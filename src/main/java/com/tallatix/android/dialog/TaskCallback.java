/*
 * Listener for a request with no result body. On both success and error it dismisses the
 * LoadingHandle and the owner's loading indicator, then reports to a RequestCallback with null for
 * success or the RequestError. Progress is passed through, and errors reach handleError only when
 * silent is false.
 */
package com.tallatix.android.dialog;

import android.app.Activity;

import com.tallatix.android.network.RequestError;
import com.tallatix.android.network.request.LoadingHandle;
import com.tallatix.android.network.listener.ResponseListener;

class TaskCallback extends ResponseListener<Void> {
	final NetworkRequestSender owner;
	final Activity activity;
	final LoadingHandle loader;
	final NetworkRequestSender.RequestCallback callback;
	final boolean silent;
	final boolean notifyUser;

	TaskCallback(NetworkRequestSender owner, Activity activity, LoadingHandle loader,
				 NetworkRequestSender.RequestCallback callback, boolean silent, boolean notifyUser) {
		this.owner = owner;
		this.activity = activity;
		this.loader = loader;
		this.callback = callback;
		this.silent = silent;
		this.notifyUser = notifyUser;
	}

	/**
	 * Overridden to do nothing when the request begins.
	 */
	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(Void result) {
		owner.dismissLoading(activity);
		loader.dismiss();
		callback.onComplete(null);
	}

	@Override
	public void onError(RequestError error) {
		loader.dismiss();
		owner.dismissLoading(activity);
		// Completion is reported before handleError, so the callback sees the error even when
		// silent skips handleError.
		callback.onComplete(error);
		if (!silent) {
			owner.handleError(error, activity, notifyUser);
		}
	}

	@Override
	public void onProgress(long current, long count) {
		callback.onProgress(current, count);
	}
};
