/*
 * Close-button handler for a task's TextDialog: it cancels the dialog, hides the soft keyboard for
 * the task's activity and, when finishOnCancel is set, finishes that activity. Click tracing calls
 * wrap the work.
 */
package com.tallatix.android.common.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class DialogCloseListener implements View.OnClickListener {
    final TextDialog dialog;
    final AsyncLoadTask task;

    DialogCloseListener(AsyncLoadTask asyncLoadTask, TextDialog textDialog) {
        this.task = asyncLoadTask;
        this.dialog = textDialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.cancel();
        AppUtil.hideKeyboard(task.activity);
        if (task.finishOnCancel) {
            task.activity.finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
