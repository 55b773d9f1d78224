/*
 * Runs on the UI thread and converts the single-paragraph rows with CommentDao.toDanMuModels,
 * passing the result to the callback that ParagraphQueryTask checked was non-null.
 */
package com.tallatix.android.common.database;

import java.util.List;

/**
 * 根据段落ID，查询段评结果任务类
 */
class ParagraphResultTask implements Runnable { //得到段评结果
    final ParagraphQueryTask spblQueryTask;
    final List paragraphList;

    ParagraphResultTask(ParagraphQueryTask spblQueryTask, List paragraphList) {
        this.spblQueryTask = spblQueryTask;
        this.paragraphList = paragraphList;
    }

    @Override
    public void run() {
        spblQueryTask.callback.onResult(CommentDao.toDanMuModels(paragraphList));
    }
}
