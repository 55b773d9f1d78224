/*
 * Handles the find-password prompt shown after repeated login failures. True opens
 * FindPasswordActivity on top of the login screen. Anything else, null included, logs the
 * login_cancel event.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.CallBackInterface;

/**
 * 登陆弹出窗
 * 找回密码
 * 取消
 */
class LoginPasswordDialogCallback implements CallBackInterface {
	final LoginResultCallback resultCallBackInterface;
	LoginPasswordDialogCallback(LoginResultCallback loginresultcallback) {
		resultCallBackInterface = loginresultcallback;
	}
	public Object callBack(Object obj) {
		if(obj != null && (Boolean) obj) {//找回密码
            Intent intent = new Intent(resultCallBackInterface.activity, FindPasswordActivity.class);
			resultCallBackInterface.activity.startActivity(intent);
		} else {//取消
            TrackingEvents.trackEvent("login_cancel");
		}
		return null;
	}
}
