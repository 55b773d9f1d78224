/*
 * Handles the result of checking the registration code: status 100 moves on to SetPasswordActivity
 * through onCodeVerified, and any other status shows the server's message in a toast.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

/**
 * 注册时校验验证码
 * 成功：去设置密码
 * 其他：提示服务器的消息
 */
class InputCodeVerifyCallback implements CallBackInterface {
	final InputCodeActivity activity;

	InputCodeVerifyCallback(InputCodeActivity inputcodeactivity) {
		activity = inputcodeactivity;
	}

	public Object callBack(Object obj) {
		// A null response does nothing at all, with no toast and no navigation.
		if (obj != null) {
			if (((ResponseInfo) obj).getStatus() == 100) {
				activity.onCodeVerified();
			} else {
				AppUtil.showToast(((ResponseInfo) obj).getMessage(), false);
			}
		}
		return null;
	}
}
