/*
 * Click handler that leaves a text dialog for the phone-binding screen: it opens
 * BoundPhoneActivity from the stored activity, then cancels the dialog.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.BoundPhoneActivity;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.lightnovel.R;

@NBSInstrumented
final class BindPhoneClickListener implements View.OnClickListener {

    final Activity activity;

    final TextDialog dialog;

    BindPhoneClickListener(Activity activity, TextDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent = new Intent(activity, BoundPhoneActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition must directly follow startActivity to apply to that launch;
        // the 0 means the outgoing screen gets no exit animation.
        activity.overridePendingTransition(R.anim.anim_popup_down_enter, 0);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
