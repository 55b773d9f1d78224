/*
 * Button handler that closes a TextDialog and opens LoginActivity from the current activity. It
 * finishes the current activity afterwards when finish is true.
 */
package com.tallatix.android.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class LoginClickListener implements View.OnClickListener {
    final NetworkRequestSender owner;
    final TextDialog dialog;
    final Activity activity;
    final boolean finish;

    LoginClickListener(NetworkRequestSender owner, TextDialog dialog, Activity activity, boolean finish) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
        this.finish = finish;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        // The explicit intent targets LoginActivity, uses the current activity as context and
        // carries no extras.
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        // finish() comes after startActivity, so the login screen has already been requested when
        // this activity closes.
        if (finish) {
            activity.finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
