/*
 * Crops the image, releases the clip view, and passes the result to the UI thread for upload.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.view.dialog.ProgressDialog;

class ClipRunnable implements Runnable

 {
    final ClipActivity activity;
    final ProgressDialog dialog;

     ClipRunnable(final ClipActivity activity, final ProgressDialog progressDialog) {
         this.activity = activity;
         this.dialog = progressDialog;
    }

    @Override
    public void run() {
        // The result is stored before the release and before posting, because ClipUiRunnable reads
        // it back from the activity.
        this.activity.clipResult = this.activity.clipImage();
        this.activity.clipView.release();
        this.activity.runOnUiThread(new ClipUiRunnable(this));
    }
}
