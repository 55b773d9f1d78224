/*
 * Acts on the answer to the already-registered dialog. True opens the login screen and finishes
 * the register activity; false or null leaves the register screen open.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.model.CallBackInterface;

// Callback for when the phone number is already registered
class RegisterExistsLoginCallback implements CallBackInterface {
	final RegisterPhoneCallback parent;

	RegisterExistsLoginCallback(RegisterPhoneCallback parent) {
		this.parent = parent;
	}

	@Override
	public Object callBack(Object confirmed) {
		if (confirmed != null && (Boolean) confirmed) {
			parent.activity.startActivity(new Intent(parent.activity, LoginActivity.class));
			parent.activity.finish();
		}

		return null;
	}
}
