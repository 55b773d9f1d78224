/*
 * Dismisses a bottom dialog and then opens LoginActivity from the held activity, between the
 * click-trace enter and exit calls. Unlike the login-prompt listener, it logs no tracking event.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
final class LoginRedirectListener implements View.OnClickListener {
    final BottomDialog dialog;
    final Activity activity;

    LoginRedirectListener(BottomDialog d, Activity a) {
        dialog = d;
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(loginIntent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
