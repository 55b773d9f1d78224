/*
 * Handles a click on a button of a task's TextDialog by closing the dialog and passing the stored
 * action string, with the task's finishOnCancel flag, to the task's activity. The
 * NBSEventTraceEngine enter and exit calls bracket the work for click tracing.
 */
package com.tallatix.android.common.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class ActionClickListener implements View.OnClickListener {
    final String action;
    final TextDialog dialog;
    final AsyncLoadTask task;

    ActionClickListener(AsyncLoadTask asyncLoadTask, TextDialog textDialog, String action) {
        this.task = asyncLoadTask;
        this.dialog = textDialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {

        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The dialog is cancelled before handleAction runs, and task.activity must be a
        // BaseActivity or the cast throws ClassCastException.
        dialog.cancel();
        ((BaseActivity) task.activity).handleAction(action,
                task.finishOnCancel);
        NBSEventTraceEngine.onClickEventExit();
    }
}
