/*
 * OnCancelListener that flags the owning sender as cancelled and stops the shared queue's requests
 * for this activity's simple class name. It finishes the activity when finish is true.
 */
package com.tallatix.android.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.tallatix.android.network.AppManager;

class DismissCancelListener implements DialogInterface.OnCancelListener {
	final NetworkRequestSender owner;
	final Activity activity;
	final boolean finish;

	DismissCancelListener(NetworkRequestSender owner, Activity activity, boolean finish) {
		this.owner = owner;
		this.activity = activity;
		this.finish = finish;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Once set, owner.cancelled stays true; nothing here resets it.
		owner.cancelled = true;
		AppManager.getInstance().getQueue().cancelAll(activity.getClass().getSimpleName());
		if (finish) {
			activity.finish();
		}
	}
}
