/*
 * Click handler that cancels its TextDialog and does nothing else, the same steps as
 * CancelBindDialogClickListener, with the trace enter and exit calls kept in a pair around the
 * cancel.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
final class CloseBindDialogClickListener implements View.OnClickListener {

    final TextDialog dialog;

    CloseBindDialogClickListener(TextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
