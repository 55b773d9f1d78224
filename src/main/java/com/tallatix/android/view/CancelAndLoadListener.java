/*
 * Click handler for a dialog button. It cancels the dialog, shows an icon toast with the bg_icon
 * drawable, and then lets the loading activity continue through onDialogDismissed.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.lightnovel.R;

/** 
 * 对话框按钮的点击监听。
 * 
 * <br>
 * {@link LoadingActivity}
 */
@NBSInstrumented
class CancelAndLoadListener implements android.view.View.OnClickListener {
	final LoadingActivity activity;
	final BaseDialog dialog;

	CancelAndLoadListener(LoadingActivity activity, BaseDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		// The activity is passed both as the context and as a further argument to the toast
		// helper.
		AppUtil.showIconToast(activity, R.drawable.bg_icon, activity);
		activity.onDialogDismissed();
		NBSEventTraceEngine.onClickEventExit();
	}
}
