/*
 * Handles the login prompt's login button. It starts LoginActivity from the host activity, logs
 * the to-login event and dismisses the prompt, between the click-trace enter and exit calls.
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
final class LoginPromptLoginListener implements View.OnClickListener {
    final Activity activity;
    final BottomDialog dialog;

    LoginPromptLoginListener(Activity a, BottomDialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        // The login screen starts before the prompt is dismissed. LoginRedirectListener does the
        // opposite: it dismisses first and logs no event.
        activity.startActivity(loginIntent);
        TrackingEvents.trackEvent("Login_Popup_Tologin");
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
