/*
 * Handles a string response for a JSON request. It logs the body, dismisses the loading indicator,
 * checks the body with owner.isDataSafe and parses it into the response bean with
 * HttpTools.json2Object. The CallBackInterface receives null when the body fails isDataSafe or the
 * request errors, and otherwise receives the bean. A code of 148 also starts a file download whose
 * completion is handled by ClearDataCallback.
 */
package com.tallatix.android.dialog;

import android.app.Activity;
import android.util.Log;

import com.tallatix.android.network.RequestError;
import com.tallatix.android.network.listener.ResponseListener;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.HttpTools;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BaseBeen;

class ResponseCallback extends ResponseListener<String> {
	final NetworkRequestSender owner;
	final Activity activity;
	final CallBackInterface callback;
	final BaseBeen response;
	final boolean silent;
	final boolean notifyUser;

	ResponseCallback(NetworkRequestSender owner, Activity activity, CallBackInterface callback, BaseBeen response,
					 boolean silent, boolean notifyUser) {
		this.owner = owner;
		this.activity = activity;
		this.callback = callback;
		this.response = response;
		this.silent = silent;
		this.notifyUser = notifyUser;
	}

	@Override
	public void onSuccess(String message) {
		Log.e("volley_response=", message);
		owner.dismissLoading(activity);
		boolean bDataSafe = owner.isDataSafe(message, owner.book, activity);
		if (!bDataSafe) {
			callback.callBack(null);
			return;
		}
		// Pre-filled so that if json2Object throws, the callback still receives this empty
		// BaseBeen instead of null.
		BaseBeen baseBeen = new BaseBeen();
		try {
			baseBeen = HttpTools.json2Object(message, response);
			int statusCode = baseBeen.getCode();// 获取状态信息
			if (statusCode == 148) {
				// 状态码148：重新下载，完成后更新缓存
				NetworkRequestSender.RequestCallback classCb = new ClearDataCallback(this);
				// ClearDataCallback never calls back into this object's callback, so the bean is
				// delivered below regardless of how the download ends.
				owner.downloadFile(classCb, baseBeen.getMessage(), AppConstants.DATA_FILES_DIR + "", silent, activity, false,
						"", true,notifyUser);
			}
		} catch (Exception e) {
			// Parse or download errors reach handleError only when silent is false, and notifyUser
			// is passed through as its third argument.
			if (!silent) {
				owner.handleError(e, activity, this.notifyUser);
			}
		}

		callback.callBack(baseBeen);
	}

	@Override
	public void onError(RequestError error) {
		Log.e("volley_response=", error.toString());
		owner.dismissLoading(activity);
		if (!silent) {
			owner.handleError(error, activity, this.notifyUser);
		}
		// The callback receives null before the base listener's onError runs.
		callback.callBack(null);
		super.onError(error);
	}
};
