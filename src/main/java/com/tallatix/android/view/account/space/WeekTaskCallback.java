/*
 * Receives the weekly task list for WeeklyTaskFragment. When data is present, it replaces the
 * fragment's tasks with the week list, refreshes the adapter, marks the data as loaded and reports
 * change type 2 with hasClaimableTask(). A null payload or an error shows the load-fail view, and
 * over() hides the loading view.
 */
package com.tallatix.android.view.account.space;

import android.view.View;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.TaskData;

class WeekTaskCallback extends ResultCallback<TaskData> {

    final WeeklyTaskFragment owner;

    WeekTaskCallback(WeeklyTaskFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onSuccess(RetrofitResult<TaskData> t) {
        TaskData d = t.getData();
        if (d != null) {
            // Old entries are replaced rather than appended to, so a reload never duplicates
            // tasks.
            owner.tasks.clear();
            owner.tasks.addAll(t.getData().getWeekList());
            // Reads the first element of the week list, only when the list has one.
            if (!t.getData().getWeekList().isEmpty()) {
                System.out.println("week:" + t.getData().getWeekList().get(0).getFinishCondition());
            }
            owner.taskAdapter.notifyDataSetChanged();
            owner.dataLoaded = true;
            owner.notifyTaskChanged(2, owner.hasClaimableTask());
        } else {
            owner.loadFailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<TaskData>> response) {
        owner.loadFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void over() {
        owner.loadingView.setVisibility(View.GONE);
    }

}
