/*
 * Handles the outcome of the SMS sent by SmsSendClickListener. On success it keeps the progress
 * dialog up until five seconds after the click, then dismisses it and reopens the SMS confirm
 * dialog with the owner's details. On failure it dismisses the dialog at once and shows the
 * pay-failed toast.
 */
package com.tallatix.android.view.browser;

import android.os.Handler;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.SMSSender;

class SmsSendResultCallback implements SMSSender.SmsSendCallback {

    final SmsSendClickListener owner;

    final long startTime;

    SmsSendResultCallback(SmsSendClickListener owner, long startTime) {
        super();
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public void onSendSuccess() {
        long endTime = System.currentTimeMillis();

        // Keep the progress dialog up for at least five seconds after sending
        if (endTime - startTime < 5000) {
            Handler handler = new Handler(owner.activity.getMainLooper());
            // Example: success 1200 ms after the click posts SmsRetryRunnable on the main looper
            // with a 3800 ms delay; at 5000 ms or later the else branch runs at once.
            handler.postDelayed(new SmsRetryRunnable(this), (5000 - (endTime - startTime)));
        } else {
            AppUtil.dismissProgressDialog();
            UrlSchemeHandler.showSmsConfirmDialog(
                    owner.activity,
                    owner.sourceBook,
                    owner.bookId,
                    owner.chapterId,
                    owner.chapterName,
                    owner.callback);
        }
    }

    @Override
    public void onSendFailure() {
        AppUtil.dismissProgressDialog();
        UrlSchemeHandler.showPayFailedToast(owner.activity);
    }

}
