/*
 * Key listener that cancels the dialog on any key event and then calls
 * AppNavigator.clearUserSession with the loading activity.
 */
package com.tallatix.android.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.common.util.AppNavigator;

/** 
 * 对话框的按键监听：取消对话框后调用 {@link AppNavigator}。
 * 
 * <br>
 * {@link LoadingActivity}
 */
class CancelOnKeyListener implements DialogInterface.OnKeyListener {
	final LoadingActivity activity;

	CancelOnKeyListener(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		dialog.cancel();
		AppNavigator.clearUserSession(activity);
		// Returning false leaves the event unconsumed, so default key handling still runs.
		return false;
	}
}
