/*
 * Intercepts back on a task dialog: cancels the dialog, finishes the activity if finishOnCancel is
 * true, and returns true. Every other key returns false, so the dialog handles it normally.
 */
package com.tallatix.android.common.task;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyCancelListenerD implements DialogInterface.OnKeyListener {
	final AsyncLoadTask task;

	BackKeyCancelListenerD(AsyncLoadTask t) {
		task = t;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel();
			if (task.finishOnCancel)
				task.activity.finish();
			return true;
		}
		return false;
	}
}
