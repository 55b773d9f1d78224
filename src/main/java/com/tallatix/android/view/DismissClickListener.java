/*
 * Click handler for a dialog button that cancels the dialog and then calls the loading activity's
 * onDialogDismissed. It does the same steps as BuyDialogCancelListener but accepts any BaseDialog.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

/** 
 * 对话框按钮的点击监听。
 * 
 * <br>
 * {@link LoadingActivity}
 */
@NBSInstrumented
class DismissClickListener implements android.view.View.OnClickListener {
	final LoadingActivity activity;
	final BaseDialog dialog;

	DismissClickListener(LoadingActivity activity, BaseDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The dialog is cancelled before the activity's callback runs.
		dialog.cancel();
		activity.onDialogDismissed();
		NBSEventTraceEngine.onClickEventExit();
	}
}
