/*
 * Click handler for the monthly subscription button of the one-month pay dialog. It logs a
 * tracking event, then opens the reach dialog with the dialog's message. If there is no message,
 * it calls clearUserSession instead. Finally it cancels the dialog.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.TrackingEvents;

/** 
 * 按钮的点击事件。
 * 
 * <br>
 * {@link OneMonthPayDialog}
 */
@NBSInstrumented
class VipPurchaseClickListener implements android.view.View.OnClickListener {
	final OneMonthPayDialog dialog;

	VipPurchaseClickListener(OneMonthPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		TrackingEvents.trackEvent("ChapterPurchase_Tanchuang_Baoyue");
		if (dialog.message != null) {
			AppNavigator.showMonthPayReachDialog(dialog.activity, dialog.message);
		} else {
			AppNavigator.clearUserSession(dialog.activity);
		}
		// The dialog is cancelled after the navigation call, which still uses the dialog's
		// activity.
		dialog.cancel();
		NBSEventTraceEngine.onClickEventExit();
	}
}
