/*
 * Ends a BookFreeCheckTask by timeout: if no result has been delivered yet, it cancels the account
 * manager's work, reports null to the task's callback and marks the task finished.
 */
package com.tallatix.android.common.task;

/**
 * 超时执行器
 */
class TimeoutRunnable implements Runnable {

    final BookFreeCheckTask task;

    TimeoutRunnable(BookFreeCheckTask bookFreeCheckTask) {
        task = bookFreeCheckTask;
    }

    @Override
    public void run() {
        if (!task.finished) {
            task.accountManager.cancel();
            task.callback.callBack(null);
            task.finished = true;
        }
    }

}
