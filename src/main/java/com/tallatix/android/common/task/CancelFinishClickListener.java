/*
 * Click handler for a TextDialog button. It cancels the dialog first, then finishes the task's
 * activity if finishOnCancel is set. The trace engine's enter and exit calls wrap the body so the
 * click is traced as one event.
 */
package com.tallatix.android.common.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class CancelFinishClickListener implements View.OnClickListener {
	final AsyncLoadTask task;
	final TextDialog dialog;

	CancelFinishClickListener(AsyncLoadTask t, TextDialog d) {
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
