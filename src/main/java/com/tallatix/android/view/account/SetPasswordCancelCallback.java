/*
 * Acts on the answer to the cancel prompt. False or null counts as giving up, so a failure toast
 * is shown and the activity finishes; true keeps the password screen open.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;

// Callback for cancelling the password step
class SetPasswordCancelCallback implements CallBackInterface {
	final SetPasswordActivity activity;

	SetPasswordCancelCallback(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object callBackInfo) {
		if (callBackInfo == null || !(Boolean) callBackInfo) {
			AppUtil.showToast("注册失败，用户放弃注册", false);
			activity.finish();
		}
		return null;
	}
}
