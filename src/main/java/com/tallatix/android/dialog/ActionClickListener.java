/*
 * Handles a click on a TextDialog button by closing the dialog and passing a stored message and
 * finish flag to the hosting activity's handleAction. The trace engine calls bracket the handler
 * so the click is recorded as one event.
 */
package com.tallatix.android.dialog;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class ActionClickListener implements View.OnClickListener {
	final NetworkRequestSender owner;
	final TextDialog dialog;
	final Activity activity;
	final String message;
	final boolean finish;

	ActionClickListener(NetworkRequestSender owner, TextDialog dialog, Activity activity, String message, boolean finish) {
		this.owner = owner;
		this.dialog = dialog;
		this.activity = activity;
		this.message = message;
		this.finish = finish;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The dialog is cancelled before handleAction runs. The cast that follows requires
		// activity to be a BaseActivity; any other Activity throws ClassCastException after the
		// dialog has already closed.
		dialog.cancel();
		((BaseActivity) activity).handleAction(message, finish);
		NBSEventTraceEngine.onClickEventExit();
	}
}
