/*
 * Handles the daily-limit dialog from the find-password code request. A true answer opens
 * LoginActivity and finishes the find-password activity. Any other answer does nothing.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.model.CallBackInterface;

class FindPasswordLimitDialogCallback implements CallBackInterface {
	final FindPasswordSendCodeCallback resultCallBackInterface;

	FindPasswordLimitDialogCallback(FindPasswordSendCodeCallback resultcallbackinterface) {
		resultCallBackInterface = resultcallbackinterface;
	}

	public Object callBack(Object obj) {
		if (obj != null && (Boolean) obj) {
			Intent intent = new Intent(resultCallBackInterface.activity,
					LoginActivity.class);
			resultCallBackInterface.activity.startActivity(intent);
			resultCallBackInterface.activity.finish();
		}
		return null;
	}
}
