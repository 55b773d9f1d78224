/*
 * Key listener for the dialog behind SessionDialogHelper. The back key cancels the dialog, which
 * fires its cancel listener, and returns true to consume the key. Other keys return false and keep
 * their default handling.
 */
package com.tallatix.android.common.fileload;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key on the login prompt cancels it, like the cancel button.
 */
class SessionKeyListener implements DialogInterface.OnKeyListener {

	final SessionDialogHelper helper;

	SessionKeyListener(SessionDialogHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel();
			return true;
		}
		return false;
	}
}
