package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;

// Callback for the bind phone confirmation
class BoundPhoneCallback implements CallBackInterface {
	final BoundPhoneBindCallback parent;

	BoundPhoneCallback(BoundPhoneBindCallback parent) {
		this.parent = parent;
	}

	@Override
	public Object callBack(Object confirmed) {
		// Declining clears both inputs, so the user has to enter the number and code again.
		if (confirmed != null && (Boolean) confirmed) {
			parent.activity.bindPhone(parent.phone, parent.verifyCode);
		} else {
			parent.activity.phoneEdit.setText("");
			parent.activity.verifyCodeEdit.setText("");
		}

		return null;
	}
}
