/*
 * Fills TaskGrowthFragment from the reply to its growth task-list request. On success it replaces
 * the fragment's task list, refreshes the adapter, marks the fragment loaded and sets the
 * "finished" view. A null payload or a network error shows the load-failure view instead. The
 * loading view is hidden in over.
 */
package com.tallatix.android.view.account.space;

import android.view.View;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.TaskData;

import java.util.ArrayList;

class GrowthListCallback extends ResultCallback<TaskData> {
    final TaskGrowthFragment fragment;
    GrowthListCallback(TaskGrowthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(RetrofitResult<TaskData> result) {
        TaskData data = result.getData();
        if (data != null) {
            java.util.List<TaskData.Task> tasks = data.getGrowthList();
            // Clears first so the list is replaced, not appended to; a null growth list leaves the
            // list empty.
            fragment.tasks.clear();
            if (tasks != null) {
                fragment.tasks.addAll(tasks);
            }
            // This also runs ChangeObserver, which sets the red dot and the finished view; the
            // lines below then set the finished view again.
            fragment.adapter.notifyDataSetChanged();
            fragment.loaded = true;
            // Only a non-null empty list shows the finished view. For example, a null list hides
            // it even though the task list is now empty.
            if (tasks == null || tasks.size() != 0) {
                fragment.finishedView.setVisibility(View.GONE);
            } else {
                fragment.finishedView.setVisibility(View.VISIBLE);
            }
        } else {
            // A null payload keeps whatever tasks were already listed and shows the failure view,
            // which retries when clicked.
            fragment.loadFailView.setVisibility(View.VISIBLE);
            fragment.finishedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<TaskData>> response) {
        fragment.loadFailView.setVisibility(View.VISIBLE);
        fragment.finishedView.setVisibility(View.GONE);
    }

    @Override
    public void over() {
        fragment.loadingView.setVisibility(View.GONE);
    }
}
