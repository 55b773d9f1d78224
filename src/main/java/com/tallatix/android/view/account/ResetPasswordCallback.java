/*
 * Handles the reset-password response. Status 100 shows a success toast and opens the login
 * screen; any other status shows the server's message as a toast.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

// Callback for resetting the password
class ResetPasswordCallback implements CallBackInterface {
	final ResetPasswordActivity activity;

	ResetPasswordCallback(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object obj) {
		// Expects a non-null RegisterLoginInfo that carries response info.
		RegisterLoginInfo info = (RegisterLoginInfo) obj;
		switch (info.getResponseInfo().getStatus()) {
			case 100:
				AppUtil.showToast("设置成功", false);
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
				break;
			default:
				AppUtil.showToast(info.getResponseInfo().getMessage(), false);
				break;
		}
		return null;
	}
}
