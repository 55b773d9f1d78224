/*
 * Click handler that dismisses the dialog given at construction, inside trace-engine enter and
 * exit calls, so each instance is tied to that one dialog.
 */
package com.tallatix.android.view.readbook.menu;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DismissDialogListener implements View.OnClickListener {
    final BookMenuManager outer;
    final Dialog dialog;

    DismissDialogListener(BookMenuManager manager, Dialog target) {
        this.outer = manager;
        this.dialog = target;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
