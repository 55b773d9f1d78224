/*
 * Receives the result of the directory load started by LoadBookStatusTask; onResult ignores
 * whatever result arrives.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.task.ResultCallback;

class LoadBookStatusCallback implements ResultCallback {
    final LoadBookStatusTask parentTask;

    LoadBookStatusCallback(LoadBookStatusTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void onResult(Object result) {
    }
}
