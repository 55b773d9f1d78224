/*
 * Callback that reopens the book at the stored chapter id when its result arrives. It ignores the
 * result object and passes the controller's current first-load flag.
 */
package com.tallatix.android.view.readbook;

import com.tallatix.android.common.task.ResultCallback;

class ChapterLoadCallback implements ResultCallback {
    final MyBookActivity activity;
    final String chapterId;

    ChapterLoadCallback(MyBookActivity myBookActivity, String chapterId) {
        this.activity = myBookActivity;
        this.chapterId = chapterId;
    }

    @Override
    public void onResult(Object obj) {
        this.activity.openBook(this.chapterId, true, this.activity.readerController.isFirstLoad);
    }
}
