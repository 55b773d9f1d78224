/*
 * Click handler for the accept button of the privilege dialog; it only cancels the dialog.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/** 
 * 'privilege_dialog' 中 privilege_accept 的点击监听。
 * 
 * <br>
 * {@link PrivilegeDialog}
 */
@NBSInstrumented
class PrivilegeAcceptListener implements android.view.View.OnClickListener {
	final PrivilegeDialog dialog;

	PrivilegeAcceptListener(PrivilegeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// This button is the only way out, since the dialog ignores outside touches and the back
		// key.
		dialog.cancel();
		NBSEventTraceEngine.onClickEventExit();
	}
}
