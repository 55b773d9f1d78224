/*
 * Click handler for a dialog button that only cancels the dialog it was given; the helper passed
 * in is kept in a field but not read here.
 */
package com.tallatix.android.common.fileload;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class DismissClickListener implements View.OnClickListener {

	final SessionDialogHelper helper;
	final TextDialog dialog;

	DismissClickListener(SessionDialogHelper helper, TextDialog dialog) {
		this.helper = helper;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The enter and exit trace calls wrap the cancel, so the click is recorded as one event.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		NBSEventTraceEngine.onClickEventExit();
	}

}
