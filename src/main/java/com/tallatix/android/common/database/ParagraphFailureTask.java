/*
 * Runs on the UI thread after a failed single-paragraph query and passes null to the query's
 * callback.
 */
package com.tallatix.android.common.database;

/**
 * 根据段落ID，查询段评失败任务类
 */
class ParagraphFailureTask implements Runnable {
    final ParagraphQueryTask spblQueryTask;

    ParagraphFailureTask(ParagraphQueryTask spblQueryTask) {
        this.spblQueryTask = spblQueryTask;
    }

    @Override
    public void run() {
        spblQueryTask.callback.onResult(null);
    }
}
