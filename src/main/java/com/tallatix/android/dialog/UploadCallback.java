/*
 * Listener for an upload request. On success the JSON body is mapped onto the FileUploadBean with
 * HttpTools.json2Object and passed to the CallBackInterface. On error the loading indicator is
 * dismissed, handleError runs with the silent flag, and the callback receives null.
 */
package com.tallatix.android.dialog;

import android.app.Activity;

import com.tallatix.android.network.RequestError;
import com.tallatix.android.network.listener.ResponseListener;
import com.tallatix.android.common.util.HttpTools;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.FileUploadBean;

class UploadCallback extends ResponseListener<String> {
	final NetworkRequestSender owner;
	final Activity activity;
	final CallBackInterface callback;
	final FileUploadBean bean;
	final boolean silent;

	UploadCallback(NetworkRequestSender owner, Activity activity, CallBackInterface callback, FileUploadBean bean,
				   boolean silent) {
		this.owner = owner;
		this.activity = activity;
		this.callback = callback;
		this.bean = bean;
		this.silent = silent;
	}

	@Override
	public void onSuccess(String message) {
		owner.dismissLoading(activity);
		callback.callBack(HttpTools.json2Object(message, bean));
	}

	@Override
	public void onError(RequestError error) {
		owner.dismissLoading(activity);
		// handleError runs before the callback is told, the reverse of DownloadCallback's order.
		owner.handleError(error, activity, silent);
		callback.callBack(null);
	}

	/**
	 * Upload progress is ignored.
	 */
	@Override
	public void onProgress(long current, long count) {

	}
};
