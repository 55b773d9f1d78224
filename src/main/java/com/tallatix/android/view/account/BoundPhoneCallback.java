/*
 * Acts on the answer to the bind-phone confirmation. True binds the phone number and code stored
 * on the parent callback; false or null clears both input fields.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;

// Callback for the bind phone confirmation
class BoundPhoneCallback implements CallBackInterface {
	final BindPhoneResultCallback parent;

	BoundPhoneCallback(BindPhoneResultCallback parent) {
		this.parent = parent;
	}

	@Override
	public Object callBack(Object confirmed) {
		if (confirmed != null && (Boolean) confirmed) {
			parent.resultCallBackInterface.bindPhone(parent.phoneNum, parent.verifyCode);
		} else {
			parent.resultCallBackInterface.phoneEdit.setText("");
			parent.resultCallBackInterface.verifyCodeEdit.setText("");
		}

		return null;
	}
}
