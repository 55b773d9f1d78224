/*
 * Runs on the UI thread after a failed range query and reports the failure by passing null to the
 * query's callback.
 */
package com.tallatix.android.common.database;

/**
 * 根据段落ID，查询评论失败任务类
 */
class CommentFailureTask implements Runnable {
    final CommentQueryTask spblQueryTask;

    CommentFailureTask(CommentQueryTask spblQueryTask) {
        this.spblQueryTask = spblQueryTask;
    }

    @Override
    public void run() {
        spblQueryTask.callback.onResult(null);
    }
}
