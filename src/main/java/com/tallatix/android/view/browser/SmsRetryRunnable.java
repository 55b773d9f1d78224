/*
 * Runnable posted after a successful send that dismisses the progress dialog and reopens the SMS
 * confirm dialog, using the book, chapter and callback details held by the originating click
 * listener.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.util.AppUtil;

class SmsRetryRunnable implements Runnable {

    final SmsSendResultCallback parent;

    SmsRetryRunnable(SmsSendResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        AppUtil.dismissProgressDialog();
        UrlSchemeHandler.showSmsConfirmDialog(
                parent.owner.activity,
                parent.owner.sourceBook,
                parent.owner.bookId,
                parent.owner.chapterId,
                parent.owner.chapterName,
                parent.owner.callback);
    }

}
