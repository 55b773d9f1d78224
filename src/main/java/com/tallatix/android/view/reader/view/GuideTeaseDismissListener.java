/*
 * Closes the guide dialog created by GuideTeaseShowRunnable when its content view is clicked,
 * between the click-trace enter and exit calls.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
class GuideTeaseDismissListener implements View.OnClickListener {
    final GuideTeaseShowRunnable guideTease;
    final BaseDialog dialog;

    GuideTeaseDismissListener(GuideTeaseShowRunnable runnable, BaseDialog dlg) {
        this.guideTease = runnable;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dialog comes from the runnable that built it, so each shown dialog has its own
        // listener.
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
