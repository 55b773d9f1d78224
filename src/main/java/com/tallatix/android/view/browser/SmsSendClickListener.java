/*
 * Click handler for the send button of an SMS dialog: it closes the dialog, shows a sending
 * progress dialog and sends smsContent to phoneNumber. The book and chapter fields are not used
 * for sending. They are carried so that SmsSendResultCallback and SmsRetryRunnable can reopen the
 * confirm dialog with them after a successful send.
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
final class SmsSendClickListener implements View.OnClickListener {

    final TextDialog dialog;

    final Activity activity;

    final String sourceBook;

    final String bookId;

    final String chapterId;

    final String chapterName;

    final CallBackInterface callback;

    final String phoneNumber;

    final String smsContent;

    SmsSendClickListener(
            TextDialog dialog,
            Activity activity,
            String sourceBook,
            String bookId,
            String chapterId,
            String chapterName,
            CallBackInterface callback,
            String phoneNumber,
            String smsContent) {
        this.dialog = dialog;
        this.activity = activity;
        this.sourceBook = sourceBook;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.callback = callback;
        this.phoneNumber = phoneNumber;
        this.smsContent = smsContent;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The dialog is cancelled before sending, so only the progress dialog is on screen while
        // the message goes out.
        dialog.cancel();

        AppUtil.showProgressDialog(activity, AppUtil.getString(R.string.sms_sending));
        // The click time is handed to the result callback, which measures from it to decide how
        // long the progress dialog stays up.
        long startTime = System.currentTimeMillis();

        // The result callback keeps a reference to this listener and reads its activity, book
        // details and callback later.
        SMSSender sender = new SMSSender(activity, new SmsSendResultCallback(this, startTime));
        sender.send(phoneNumber, smsContent);
        NBSEventTraceEngine.onClickEventExit();
    }

}
