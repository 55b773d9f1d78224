/*
 * Background task that loads every comment row for one paragraph of one chapter and posts the
 * outcome to the activity's UI thread: a ParagraphResultTask with the rows, or a
 * ParagraphFailureTask on SQLException.
 */
package com.tallatix.android.common.database;

import android.app.Activity;

import java.sql.SQLException;
import java.util.List;

/**
 * 根据段落ID，查询段评任务类
 */
class ParagraphQueryTask implements Runnable {
    final CommentDao helper;
    final String bookId;
    final String chapterId;
    final int paragraphId;
    final CommentDao.CommentCallback callback;
    final Activity activity;

    ParagraphQueryTask(CommentDao helper, final String bookId,
                       final String chapterId, final int paragraphId,
                       CommentDao.CommentCallback callback,
                       Activity activity) {
        this.helper = helper;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.paragraphId = paragraphId;
        this.callback = callback;
        this.activity = activity;

    }


    // This is the task to be performed in the background thread.
    @Override
    public void run() {
        try {
            // Unlike CommentQueryTask, no column selection is made, so full rows are returned, and
            // paragraphId must match exactly.
            final List commentList = helper.dao.queryBuilder()
                    .where()
                    .eq("bookId", bookId).and()
                    .eq("chapterId", chapterId).and()
                    .eq("paragraphId", paragraphId).query();

            // Results are posted only when a callback exists; the failure path below does
            // the same.
            if (callback != null) {
                activity.runOnUiThread(new ParagraphResultTask(this, commentList));
            }

        } catch (final SQLException exception) {
            // Only SQLException is caught; any other exception from the query leaves this method
            // without reaching the callback.
            exception.printStackTrace();
            if (callback != null) {
                activity.runOnUiThread(new ParagraphFailureTask(this));
            }

        }
    }


}
