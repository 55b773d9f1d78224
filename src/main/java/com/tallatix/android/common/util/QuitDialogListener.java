/*
 * Dismisses a BaseDialog between the click-trace enter and exit calls. A GiveUpTaskDialog's
 * dismiss would also finish its host activity.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class QuitDialogListener implements View.OnClickListener {
    final BaseDialog dialog;

    QuitDialogListener(BaseDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
