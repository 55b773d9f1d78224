/*
 * Key listener that cancels the dialog on any key event and then calls the loading activity's
 * onDialogDismissed.
 */
package com.tallatix.android.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 对话框的按键监听：取消对话框并调用 {@link LoadingActivity#onDialogDismissed()}。
 * 
 * <br>
 * {@link LoadingActivity}
 */
class DismissKeyListener implements DialogInterface.OnKeyListener {
	final LoadingActivity activity;

	DismissKeyListener(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		dialog.cancel();
		activity.onDialogDismissed();
		// False leaves the event to the dialog's default handling.
		return false;
	}
}
