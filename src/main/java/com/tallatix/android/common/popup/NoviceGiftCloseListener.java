/*
 * Close-icon handler for the new-user gift dialog: cancelling the dialog runs
 * NoviceGiftDismissListener, which notifies the popup's listener and releases the popup.
 */
package com.tallatix.android.common.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class NoviceGiftCloseListener implements View.OnClickListener {
    final NoviceGiftDialog owner;

    NoviceGiftCloseListener(NoviceGiftDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        owner.dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
