/*
 * Click handler that closes the guide dialog when its content is tapped, between the tracing
 * library's enter and exit calls.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
class DismissClickListener implements View.OnClickListener {
    final UpAndDownView view;
    final BaseDialog dialog;

    DismissClickListener(UpAndDownView view, BaseDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls are kept as a pair around the dismiss.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
