/*
 * Retry button handler. It cancels the TextDialog and calls execute() again on the same task
 * object, so the retry reuses the arguments the task was built with. Trace engine enter and exit
 * calls wrap the body.
 */
package com.tallatix.android.common.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class CancelRetryClickListener implements View.OnClickListener {
	final AsyncLoadTask task;
	final TextDialog dialog;

	CancelRetryClickListener(AsyncLoadTask t, TextDialog d) {
		task = t;
		dialog = d;
	}

	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		task.execute();
		NBSEventTraceEngine.onClickEventExit();
	}
}
