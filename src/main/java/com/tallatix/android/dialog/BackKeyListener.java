/*
 * Consumes the Back key on a dialog by cancelling the dialog and, when finish is set, also
 * finishing the activity.
 */
package com.tallatix.android.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final NetworkRequestSender owner;
	final boolean finish;
	final Activity activity;

	BackKeyListener(NetworkRequestSender owner, boolean finish, Activity activity) {
		this.owner = owner;
		this.finish = finish;
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returns true only for Back, so every other key falls through to the dialog's default
		// handling.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel();
			if (finish) {
				activity.finish();
			}
			result = true;
		}
		return result;
	}
};
