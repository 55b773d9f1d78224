/*
 * Click handler that calls the loading activity's loadData on every click, with no throttle or
 * state check of its own.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/** 
 * 点击时调用 {@link LoadingActivity#loadData()}。
 * 
 * <br>
 * {@link LoadingActivity}
 */
@NBSInstrumented
class RetryClickListener implements android.view.View.OnClickListener {
	final LoadingActivity activity;

	RetryClickListener(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Each repeated click triggers another load.
		activity.loadData();
		NBSEventTraceEngine.onClickEventExit();
	}
}
