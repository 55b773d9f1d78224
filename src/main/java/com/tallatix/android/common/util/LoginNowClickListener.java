/*
 * Click handler that opens LoginActivity from the stored activity and then cancels the TextDialog,
 * all between the trace engine's enter and exit calls; no extras are put on the Intent, so the
 * login screen receives no redirect or other data from here.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
final class LoginNowClickListener implements View.OnClickListener {

    final Activity activity;

    final TextDialog dialog;

    LoginNowClickListener(Activity activity, TextDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
