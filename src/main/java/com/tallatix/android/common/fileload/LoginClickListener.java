/*
 * Click handler for a dialog's login button: it cancels the given dialog and then opens the login
 * screen from the given activity.
 */
package com.tallatix.android.common.fileload;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.dialog.TextDialog;

/**
 * 去登录点击事件
 */
@NBSInstrumented
class LoginClickListener implements View.OnClickListener {

	final SessionDialogHelper helper;
	final TextDialog dialog;
	final Activity activity;

	LoginClickListener(SessionDialogHelper helper, TextDialog dialog,
					   Activity activity) {
		this.helper = helper;
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The trace enter and exit calls wrap both the dismissal and the navigation, so the whole
		// click is recorded as one event.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		Intent loginIntent = new Intent(activity,
				LoginActivity.class);
		activity.startActivity(loginIntent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
