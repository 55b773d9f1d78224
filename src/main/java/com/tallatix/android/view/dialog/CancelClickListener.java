/*
 * Cancel-button listener for OneMonthPayDialog: it records a tracking event and cancels the
 * dialog, between the NBS trace enter and exit calls.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class CancelClickListener implements View.OnClickListener {
    final OneMonthPayDialog owner;
    CancelClickListener (OneMonthPayDialog dialog) {
        owner=dialog;
    }

    @Override
    public void onClick(View arg0) {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        TrackingEvents.trackEvent("ChapterPurchase_Tanchuang_Cancel");
        owner.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
