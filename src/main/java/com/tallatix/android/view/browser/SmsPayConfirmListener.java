/*
 * Runs when the user confirms the SMS payment prompt. It closes the prompt, shows a sending
 * progress dialog, and sends the given content to the given number. SmsSendCallback2 dismisses
 * that progress dialog on either outcome and passes resultJson on when the send succeeds.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.view.View;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.lightnovel.R;

/**
 * 短信支付提示框的确定：发出支付短信，结果交给 SmsSendCallback2。
 */
class SmsPayConfirmListener implements View.OnClickListener {
    final TextDialog dialog;
    final Activity activity;
    final CallBackInterface callback;
    final String resultJson;
    final String phoneNumber;
    final String smsContent;

    SmsPayConfirmListener(TextDialog dialog, Activity activity, CallBackInterface callback, String resultJson,
                          String phoneNumber, String smsContent) {
        this.dialog = dialog;
        this.activity = activity;
        this.callback = callback;
        this.resultJson = resultJson;
        this.phoneNumber = phoneNumber;
        this.smsContent = smsContent;
    }

    @Override
    public void onClick(View view) {
        // The prompt is cancelled first, so it cannot be confirmed twice while the message is
        // sending.
        dialog.cancel();
        // Opened here and closed only by SmsSendCallback2, whichever way the send ends.
        AppUtil.showProgressDialog(activity, AppUtil.getString(R.string.sms_sending));
        new SMSSender(activity, new SmsSendCallback2(callback, resultJson, activity)).send(phoneNumber, smsContent);
    }
}
