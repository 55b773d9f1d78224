/*
 * Get-gift button handler: it records a tracking event, cancels the new-user gift dialog (which
 * runs its dismiss listener), and then opens TaskActivity from the popup's context.
 */
package com.tallatix.android.common.popup;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.account.TaskActivity;

@NBSInstrumented
class NoviceGiftGetClickListener implements View.OnClickListener {
    final NoviceGiftDialog owner;

    NoviceGiftGetClickListener(NoviceGiftDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("WelcomeBag_GetRewards");
        owner.dialog.cancel();
        // The intent is started without FLAG_ACTIVITY_NEW_TASK, so owner.context has to be an
        // Activity-based context.
        Intent intent = new Intent(owner.context, TaskActivity.class);
        owner.context.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
