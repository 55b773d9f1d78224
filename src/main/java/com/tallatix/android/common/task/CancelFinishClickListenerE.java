/*
 * Button listener that cancels its TextDialog and then finishes the task's activity when
 * finishOnCancel is true. The cancel runs before finish, and both run inside the trace engine's
 * enter and exit calls.
 */
package com.tallatix.android.common.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class CancelFinishClickListenerE implements View.OnClickListener {
	final AsyncLoadTask task;
	final TextDialog dialog;

	CancelFinishClickListenerE(AsyncLoadTask t, TextDialog d) {
		task = t;
		dialog = d;
	}

	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		if (task.finishOnCancel)
			task.activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
