package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Back-button listener that closes the favorites activity, wrapped in the tracing engine's click
 * enter and exit calls.
 */
@NBSInstrumented
class FavoriteBackClickListener implements View.OnClickListener {
	final FavoriteActivity activity;

	FavoriteBackClickListener(FavoriteActivity favoriteactivity) {
		activity = favoriteactivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v,this);
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
