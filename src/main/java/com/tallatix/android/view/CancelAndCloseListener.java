/*
 * Click handler for a text dialog button that cancels the dialog and then calls
 * AppNavigator.clearUserSession with the loading activity. Unlike the dismiss listeners, it does
 * not call the activity's onDialogDismissed.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.view.dialog.TextDialog;

/** 
 * 对话框按钮的点击监听：取消对话框后调用 {@link AppNavigator}。
 * 
 * <br>
 * {@link LoadingActivity}
 */
@NBSInstrumented
class CancelAndCloseListener implements android.view.View.OnClickListener {
	final LoadingActivity activity;
	final TextDialog dialog;

	CancelAndCloseListener(LoadingActivity activity, TextDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		// Runs only after the dialog is cancelled, with the activity as context.
		AppNavigator.clearUserSession(activity);
		NBSEventTraceEngine.onClickEventExit();
	}
}
