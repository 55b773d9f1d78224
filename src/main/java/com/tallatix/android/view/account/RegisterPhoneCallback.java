package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

// Callback for the phone number check in RegisterActivity
class RegisterPhoneCallback implements CallBackInterface {
	final RegisterActivity activity;

	RegisterPhoneCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object callBackInfo) {
		// A null result is ignored, so no dialog and no continuation happen.
		if (callBackInfo != null) {
			// -1 means the phone number is not registered yet
			if (((ResponseInfo) callBackInfo).getStatus() == -1) {
				activity.continueRegistration();
			} else {
				AppNavigator.showExitConfirmDialog(activity, "该手机号已经注册过，是否直接登录书苑？", "取消", "去登录", new RegisterExistsLoginCallback(this));
			}
		}

		return null;
	}
}
