/*
 * Runs on the UI thread with the raw range query result and passes it through
 * CommentDao.toDanMuModels before handing it to the callback.
 */
package com.tallatix.android.common.database;

import java.util.List;

/**
 * 根据段落ID，查询评论结果任务类
 */
class CommentResultTask implements Runnable { //得到评论结果
    final CommentQueryTask spblQueryTask;
    final List commentList;

    CommentResultTask(CommentQueryTask spblQueryTask, List commentList) {
        this.spblQueryTask = spblQueryTask;
        this.commentList = commentList;
    }

    @Override
    public void run() {
        spblQueryTask.callback.onResult(CommentDao.toDanMuModels(commentList));
    }
}
