/*
 * Handles the give-up dialog's help button. It clears the shared give-up flag, dismisses the
 * dialog, logs the help event and opens TaskActivity from the held activity.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.dialog.BaseDialog;

import java.util.concurrent.atomic.AtomicBoolean;

@NBSInstrumented
final class TaskGiveUpListener implements View.OnClickListener {
    final AtomicBoolean flag;
    final BaseDialog dialog;
    final Activity activity;

    TaskGiveUpListener(AtomicBoolean f, BaseDialog d, Activity a) {
        flag = f;
        dialog = d;
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The flag is cleared before dismiss, so a GiveUpTaskDialog sharing this flag skips its
        // give-up event. Its dismiss still finishes the host activity, from which TaskActivity is
        // started next.
        flag.set(false);
        dialog.dismiss();
        TrackingEvents.trackEvent("task_give_up_dialog_help");
        Intent intent = new Intent(activity, TaskActivity.class);
        activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
