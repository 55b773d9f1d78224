/*
 * Handles the exit button of a missing-file dialog: it closes the dialog and ends reading through
 * the activity.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

/**
 * "Exit reading" of the missing-file dialog.
 */
@NBSInstrumented
class ExitReadClickListener implements View.OnClickListener {
    final BookMenuManager menu;
    final TextDialog dialog;

    ExitReadClickListener(BookMenuManager manager, TextDialog dialog) {
        this.menu = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dialog is dismissed before finishReading so it does not outlive its activity's
        // window.
        dialog.dismiss();
        menu.readActivity.finishReading();
        NBSEventTraceEngine.onClickEventExit();
    }
}
