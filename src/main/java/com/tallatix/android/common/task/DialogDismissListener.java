/*
 * Dismiss handler for a task's TextDialog: it cancels the dialog and, when the task's
 * finishOnCancel flag is set, also finishes the task's activity. NBSEventTraceEngine calls wrap
 * the work for click tracing, and unlike the close handler it leaves the keyboard alone.
 */
package com.tallatix.android.common.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class DialogDismissListener implements View.OnClickListener {
    final TextDialog dialog;
    final AsyncLoadTask task;

    DialogDismissListener(AsyncLoadTask asyncLoadTask,
                          TextDialog textDialog) {
        this.task = asyncLoadTask;
        this.dialog = textDialog;
    }

    @Override
    public void onClick(View view) {

        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.cancel();
        if (task.finishOnCancel) {
            task.activity.finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
