package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * On click, has the shared static duiBaHelper run execute on the activity's web view with its
 * appKey, secret, timestamp and extraParam.
 */
@NBSInstrumented
class CreditsExecuteClickListener implements android.view.View.OnClickListener {
	final CreditsDuiBaActivity activity;
	CreditsExecuteClickListener(CreditsDuiBaActivity creditsdubaactivity) {
		activity = creditsdubaactivity;
	}

	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view,this);
		// If the static helper is not set, the click does nothing, but the trace exit below still
		// runs.
		if (CreditsDuiBaActivity.duiBaHelper != null)
			CreditsDuiBaActivity.duiBaHelper.execute(activity.webView,activity.appKey, activity.secret,
					activity.timestamp, activity.extraParam);

		NBSEventTraceEngine.onClickEventExit();
	}
}
