/*
 * Click handler for a task's TextDialog that cancels the dialog, opens LoginActivity from the
 * task's activity and then, when finishOnCancel is set, finishes that activity.
 */
package com.tallatix.android.common.task;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class LoginRedirectListener implements View.OnClickListener {
    final TextDialog dialog;
    final AsyncLoadTask task;

    LoginRedirectListener(AsyncLoadTask asyncLoadTask,
                          TextDialog textDialog) {
        this.task = asyncLoadTask;
        this.dialog = textDialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.cancel();
        Intent loginActivity = new Intent(task.activity, LoginActivity.class);
        // The login screen is started before any finish, so it is launched while the current
        // activity still exists.
        task.activity.startActivity(loginActivity);
        if (task.finishOnCancel) {
            task.activity.finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
