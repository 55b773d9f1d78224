/*
 * Background task that loads the comments for a range of paragraphs in one chapter and posts the
 * outcome to the activity's UI thread, as a CommentResultTask on success or a CommentFailureTask
 * on SQLException.
 */
package com.tallatix.android.common.database;

import android.app.Activity;

import java.sql.SQLException;
import java.util.List;

/**
 * 根据段落ID，查询评论任务类
 */
class CommentQueryTask implements Runnable {
    final CommentDao helper;
    final String bookId;
    final String chapterId;
    final int startParagraphId;
    final int endParagraphId;
    final CommentDao.CommentCallback callback;
    final Activity activity;

    CommentQueryTask(CommentDao helper, final String bookId,
                     final String chapterId, int startParagraphId,
                     int endParagraphId, final CommentDao.CommentCallback callback,
                     Activity activity) {
        this.helper = helper;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.startParagraphId = startParagraphId;
        this.endParagraphId = endParagraphId;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Only the comments column is selected, for rows matching bookId and chapterId whose
            // paragraphId lies between the two bounds inclusive; bounds 3 and 5 return paragraphs
            // 3, 4 and 5.
            final List commentList = helper.dao.queryBuilder()
                    .selectColumns("comments").where()
                    .eq("bookId", bookId).and()
                    .eq("chapterId", chapterId).and()
                    .ge("paragraphId", startParagraphId).and()
                    .le("paragraphId", endParagraphId).query();

            // With a null callback a successful result is dropped, and so is a failure below.
            if (callback != null) {
                // Posting through runOnUiThread keeps the callback on the main thread; the posted
                // tasks read callback back from this object.
                activity.runOnUiThread(new CommentResultTask(this, commentList));
            }

        } catch (final SQLException exception) {
            exception.printStackTrace();
            if (callback != null) {
                activity.runOnUiThread(new CommentFailureTask(this));
            }
        }
    }


}
