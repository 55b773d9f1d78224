/*
 * Ends the screen when a dialog is cancelled, by finishing the activity that owns the chapter-list
 * task this listener was built with.
 */
package com.tallatix.android.view.listPage;

import android.content.DialogInterface;

class ActivityFinishListener implements DialogInterface.OnCancelListener {
    final BatchDownloadActivity.ChapterListTask callback;

    ActivityFinishListener(BatchDownloadActivity.ChapterListTask callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Closes the activity that owns the task
        callback.activity.finish();
    }
}
