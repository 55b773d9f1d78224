/*
 * Button handler that closes a TextDialog and starts sharing through AppUtil.share with the
 * activity. It finishes the activity afterwards when finish is true.
 */
package com.tallatix.android.dialog;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class ShareClickListener implements View.OnClickListener {
    final NetworkRequestSender owner;
	final TextDialog dialog;
	final Activity activity;
	final boolean finish;

	ShareClickListener(NetworkRequestSender owner, TextDialog dialog, Activity activity, boolean finish) {
		this.owner = owner;
		this.dialog = dialog;
		this.activity = activity;
		this.finish = finish;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		// Sharing is started before any finish() call, while the activity is still alive.
		AppUtil.share(activity);
		if (finish) {
			activity.finish();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
};
