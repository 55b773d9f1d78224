/*
 * Loads the book into the read view. It first converts the file's encoding, then loads from the
 * given offset with the tag, and then marks the book as loaded and ends the first-load state. Any
 * failure in loading posts an error message instead.
 */
package com.tallatix.android.view.readbook;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.readbook.encoding.BookFileEncoder;

class LoadBookTask implements Runnable {
    final MyBookActivity activity;
    final String fileName;
    final int offset;
    final String tag;

    LoadBookTask(MyBookActivity myBookActivity, String fileName, int offset, String tag) {
        this.activity = myBookActivity;
        this.fileName = fileName;
        this.offset = offset;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            try {
                // A failed conversion is only logged, so loading still goes ahead with the file as
                // it is.
                new BookFileEncoder().convert(this.activity.bookPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.activity.readView.loadFile(this.fileName, this.offset, this.tag);
            this.activity.bookLoaded = true;
            this.activity.readerController.isFirstLoad = false;
            AppUtil.dismissProgressDialog();
        } catch (Exception e2) {
            e2.printStackTrace();
            // Message 0 makes ReadErrorHandler show the error dialog, whose buttons finish
            // reading.
            this.activity.errorHandler.sendEmptyMessage(0);
        } finally {
            // This runs on both the success and the failure path, so the progress dialog is
            // dismissed even when loading throws.
            AppUtil.dismissProgressDialog();
        }
    }
}
