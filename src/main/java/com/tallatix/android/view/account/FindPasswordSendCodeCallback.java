/*
 * Reads the reply to a find-password code request and stores it on the activity's responseInfo.
 * Status 100 starts the countdown, and 163 opens the daily-limit dialog. Status 175 shows the
 * server message as a long toast.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

/**
 * 忘记密码获取验证码回调
 */
class FindPasswordSendCodeCallback implements CallBackInterface {
	final FindPasswordActivity activity;

	FindPasswordSendCodeCallback(FindPasswordActivity findpasswordactivity) {
		activity = findpasswordactivity;
	}

	public Object callBack(Object obj) {
		activity.responseInfo = (ResponseInfo) obj;
		if (activity.responseInfo != null) {
			switch (activity.responseInfo.getStatus()) {
			// Any other status, and a null reply, are ignored with no message to the user.
			default:
				break;

			case 100:
				activity.startCountdown();
				break;

			case 163:
				AppNavigator.showExitConfirmDialog(activity,
						"每日最多获取三次验证码", "继续","去登录", new FindPasswordLimitDialogCallback(this));
				break;

			case 175:
				AppUtil.showToast(activity.responseInfo.getMessage(), true);
				break;
			}
		}
		return null;
	}
}
