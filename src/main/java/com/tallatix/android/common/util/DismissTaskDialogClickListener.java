/*
 * Click handler that only dismisses the BaseDialog given to its constructor, wrapped in the trace
 * enter and exit calls; it keeps no other state and starts no activity.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class DismissTaskDialogClickListener implements View.OnClickListener {

    final BaseDialog dialog;

    DismissTaskDialogClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
