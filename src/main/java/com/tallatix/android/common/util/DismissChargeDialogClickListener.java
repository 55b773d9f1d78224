/*
 * Click handler that only dismisses its BottomDialog between the trace engine's enter and exit
 * calls; unlike ChargeBrowserClickListener, it opens nothing and records no tracking event.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
final class DismissChargeDialogClickListener implements View.OnClickListener {

    final BottomDialog dialog;

    DismissChargeDialogClickListener(BottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
