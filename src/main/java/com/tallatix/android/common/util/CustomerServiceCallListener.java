/*
 * Opens the phone dialer on the number shown in a text view, then cancels the bottom dialog. The
 * work sits between the click-trace enter and exit calls.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
final class CustomerServiceCallListener implements View.OnClickListener {
    final TextView textView;
    final Activity activity;
    final BottomDialog dialog;

    CustomerServiceCallListener(TextView tv, Activity a, BottomDialog d) {
        textView = tv;
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The label is "客服电话 " (customer service phone) followed by the number, so removing the
        // prefix leaves the digits. For example, "客服电话 12345" becomes "tel:12345". A label without
        // the prefix is dialed as it is.
        Uri data = Uri.parse("tel:" + textView.getText().toString().replace("客服电话 ", ""));
        // ACTION_DIAL only fills in the dialer, so the user still places the call and no call
        // permission is needed.
        Intent intent = new Intent("android.intent.action.DIAL", data);
        activity.startActivity(intent);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
