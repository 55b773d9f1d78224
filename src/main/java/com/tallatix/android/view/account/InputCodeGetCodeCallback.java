/*
 * A reply with status 100 starts the activity's countdown. Any other non-null reply shows the
 * server message as a short toast, and a null reply is ignored.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

/**
 * 获取验证码回调
 * 成功
 * 其他错误
 */
class InputCodeGetCodeCallback implements CallBackInterface {
	final InputCodeActivity activity;
	InputCodeGetCodeCallback(InputCodeActivity inputcodeactivity) {
		activity = inputcodeactivity;
	}
	public Object callBack(Object obj) {
		if(obj!=null){
			if(((ResponseInfo) obj).getStatus() == 100){
                activity.startCountdown();
			} else {
				AppUtil.showToast(((ResponseInfo) obj).getMessage(), false);
			}
		}
		return null;
	}
}
