/*
 * Click handler for an SMS dialog's send button that cancels the dialog, shows a sending progress
 * dialog and sends smsContent to phoneNumber. The caller's callback and resultValue are kept so
 * that SmsSendWithCallbackResultCallback can hand resultValue to that callback once the send
 * succeeds.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.lightnovel.R;

@NBSInstrumented
final class SmsSendWithCallbackClickListener implements View.OnClickListener {

    final TextDialog dialog;

    final Activity activity;

    final CallBackInterface callback;

    final String resultValue;

    final String phoneNumber;

    final String smsContent;

    SmsSendWithCallbackClickListener(
            TextDialog dialog,
            Activity activity,
            CallBackInterface callback,
            String resultValue,
            String phoneNumber,
            String smsContent) {
        this.dialog = dialog;
        this.activity = activity;
        this.callback = callback;
        this.resultValue = resultValue;
        this.phoneNumber = phoneNumber;
        this.smsContent = smsContent;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.cancel();
        // The progress dialog shown through AppUtil is dismissed by the result callback whether
        // the send succeeds or fails.
        AppUtil.showProgressDialog(activity, AppUtil.getString(R.string.sms_sending));
        // No start time is recorded, so the progress dialog closes as soon as the sender reports
        // back.
        SMSSender smsSender = new SMSSender(activity, new SmsSendWithCallbackResultCallback(this));
        smsSender.send(phoneNumber, smsContent);
        NBSEventTraceEngine.onClickEventExit();
    }

}
