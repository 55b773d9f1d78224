/*
 * Cancels a BaseDialog between the click-trace enter and exit calls. It cancels rather than
 * dismisses, which separates it from the close and exit listeners in this package.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class CancelDialogListener implements View.OnClickListener {
    final BaseDialog dialog;

    CancelDialogListener(BaseDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
