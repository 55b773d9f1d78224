/*
 * Reads the reply to a code check and stores it on the activity's responseInfo. Status 166 reports
 * that the number has no bound account, and 100 opens ResetPasswordActivity with the phone number.
 * Every other status is treated as a wrong code.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

/**
 * 校验验证码回调
 */
class FindPasswordVerifyCallback implements CallBackInterface {

	final FindPasswordActivity resultCallBackInterface;
	final String phoneNum;
	FindPasswordVerifyCallback(FindPasswordActivity findpasswordactivity, String s) {
		resultCallBackInterface = findpasswordactivity;
		phoneNum = s;
	}
	/**
	 * 成功
	 * 验证码不匹配
	 */
	public Object callBack(Object obj) {
		resultCallBackInterface.responseInfo = (ResponseInfo) obj;
		if (resultCallBackInterface.responseInfo != null) {
			switch (resultCallBackInterface.responseInfo.getStatus()) {
			case 166:
				AppUtil.showToast("当前号码未绑定塔读账号，请重试", false);
				break;

			case 100:
				AppUtil.showToast("验证成功", false);
				// The phone number passed in at construction goes along as the phoneNumber extra;
				// this activity is not finished, so Back returns to it.
				Intent intent = new Intent(resultCallBackInterface, ResetPasswordActivity.class);
				intent.putExtra("phoneNumber",phoneNum);
				resultCallBackInterface.startActivity(intent);
				break;

			default:
				AppUtil.showToast("验证码错误，请重试", false);
				break;
			}
		}
		return null;
	}
}
