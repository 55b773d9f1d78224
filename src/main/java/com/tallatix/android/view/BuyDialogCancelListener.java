/*
 * Click handler that cancels the given text dialog and then tells the loading activity through
 * onDialogDismissed, so the activity can continue.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class BuyDialogCancelListener implements android.view.View.OnClickListener {
	final LoadingActivity activity;
	final TextDialog dialog;

	BuyDialogCancelListener(LoadingActivity activity, TextDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The dialog is cancelled before the activity reacts.
		dialog.cancel();
		activity.onDialogDismissed();
		NBSEventTraceEngine.onClickEventExit();
	}
}
