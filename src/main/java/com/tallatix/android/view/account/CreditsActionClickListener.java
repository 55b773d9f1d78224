package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Sends a click to the activity's performAction, wrapped in the tracing engine's enter and exit
 * calls so the click is recorded around the action.
 */
@NBSInstrumented
class CreditsActionClickListener implements android.view.View.OnClickListener {
	final CreditsDuiBaActivity activity;

	CreditsActionClickListener(CreditsDuiBaActivity creditsdubaactivity) {
		activity = creditsdubaactivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v,this);
		activity.performAction();
		NBSEventTraceEngine.onClickEventExit();
	}
}
