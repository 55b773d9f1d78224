/*
 * Button handler that closes a TextDialog via cancel and, if finish is true, finishes the host
 * activity. The enter and exit trace calls wrap the whole handler.
 */
package com.tallatix.android.dialog;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class DismissFinishClickListener implements View.OnClickListener {
    final NetworkRequestSender owner;
	final TextDialog dialog;
	final boolean finish;
	final Activity activity;

	DismissFinishClickListener(NetworkRequestSender owner, TextDialog dialog, boolean finish, Activity activity) {
		this.owner = owner;
		this.dialog = dialog;
		this.finish = finish;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		// With finish false, only the dialog closes and the activity stays on screen.
		if (finish) {
			activity.finish();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
};
