/*
 * A click listener that calls confirm on its TransparentActivity, wrapped in NBSEventTraceEngine
 * enter and exit calls. It pairs with TransparentActivitySecondClickListener, which calls cancel
 * instead.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TransparentActivityFirstClickListener implements View.OnClickListener {

    final TransparentActivity	activity;

    TransparentActivityFirstClickListener(final TransparentActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.confirm();
        NBSEventTraceEngine.onClickEventExit();
    }
}
