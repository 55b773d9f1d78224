/*
 * A true choice in the switch-account dialog turns the login activity's loading state off.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;

/**
 * 账号弹出提示
 * 换号登陆
 * 关闭
 */
class LoginSwitchAccountCallback implements CallBackInterface {
	final LoginResultCallback resultCallBackInterface;
	LoginSwitchAccountCallback(LoginResultCallback loginresultcallback) {
		resultCallBackInterface = loginresultcallback;
	}
	public Object callBack(Object obj) {
		if((Boolean) obj) {
            resultCallBackInterface.activity.setLoadingState(false);
        }
		return null;
	}
}
