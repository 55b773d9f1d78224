/*
 * A click listener that calls cancel on its TransparentActivity. It is the counterpart of
 * TransparentActivityFirstClickListener, which calls confirm.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TransparentActivitySecondClickListener implements View.OnClickListener
{
    final TransparentActivity activity;
    
    TransparentActivitySecondClickListener(final TransparentActivity theActivity)
    {
        this.activity = theActivity;
    }

	@Override
	public void onClick(View v) {
		// NBSEventTraceEngine enter and exit calls bracket the cancel call, so click tracing
		// covers it.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		this.activity.cancel();
		NBSEventTraceEngine.onClickEventExit();
	}
}
