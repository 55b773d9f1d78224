/*
 * Routes the back button's click to the activity's own back handling, so it behaves like the
 * system back key.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

// Back button of TaskActivity
@NBSInstrumented
class TaskBackClickListener implements View.OnClickListener {
	final TaskActivity activity;

	TaskBackClickListener(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.onBackPressed();
		NBSEventTraceEngine.onClickEventExit();
	}
}
