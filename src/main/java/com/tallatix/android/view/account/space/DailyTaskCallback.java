/*
 * Receives the daily task list for TaskFragment. When data is present, it replaces the fragment's
 * tasks, refreshes the adapter, marks the data as loaded and reports change type 1 with whether
 * the first task is claimable. A null payload or an error shows the fail view, and over() hides
 * the loading view.
 */
package com.tallatix.android.view.account.space;

import android.view.View;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.TaskData;

class DailyTaskCallback extends ResultCallback<TaskData> {

    final TaskFragment owner;

    DailyTaskCallback(TaskFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onSuccess(RetrofitResult<TaskData> t) {
        TaskData d = t.getData();
        if (d != null) {
            // Old entries are replaced rather than appended to, so a reload never duplicates
            // tasks.
            owner.tasks.clear();
            owner.tasks.addAll(d.getUserDateTasksList());
            owner.adapter.notifyDataSetChanged();
            owner.dataLoaded = true;
            owner.notifyTaskChanged(1, owner.hasPendingTask());
        } else {
            owner.failView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<TaskData>> response) {
        owner.failView.setVisibility(View.VISIBLE);
    }

    @Override
    public void over() {
        owner.loadingView.setVisibility(View.GONE);
    }
}
