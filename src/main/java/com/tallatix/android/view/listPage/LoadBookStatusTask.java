/*
 * Runnable that has a new AccountManager load the directory for the activity's bookId, passing two
 * false flags and a LoadBookStatusCallback.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.task.AccountManager;

class LoadBookStatusTask implements Runnable {
    final BatchDownloadActivity activity;

    LoadBookStatusTask(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new AccountManager().loadDirectory(activity, false, activity.bookId, false, new LoadBookStatusCallback(this));
    }
}
