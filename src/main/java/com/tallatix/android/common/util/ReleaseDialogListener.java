/*
 * Dismisses a BottomDialog between the click-trace enter and exit calls, with no callback and no
 * tracking event.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
final class ReleaseDialogListener implements View.OnClickListener {
    final BottomDialog dialog;

    ReleaseDialogListener(BottomDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
