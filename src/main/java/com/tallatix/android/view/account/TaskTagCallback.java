/*
 * Takes the task tab data. On success it stores the tab to show and the list of tabs with
 * unfinished tasks on the activity, then calls initTabs, which must come after both fields are
 * set. On error the loading layout shows its error state.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.TaskTagResult;

import retrofit2.Response;

// Callback for the task tab data
class TaskTagCallback extends ResultCallback<TaskTagResult> {
	final TaskActivity activity;

	TaskTagCallback(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RetrofitResult<TaskTagResult> result) {
		TaskTagResult data = result.getData();
		activity.showTab = data.getShowTab();
		activity.unfinishedTaskTabs = data.getNoFinishTaskTabs();
		activity.initTabs();
	}

	@Override
	public void onError(Throwable e, Response<RetrofitResult<TaskTagResult>> response) {
		activity.loadingLayout.setState(com.tallatix.android.view.customControls.TDStatusView.STATE_ERROR);
	}

	@Override
	public void over() {
		super.over();
	}
}
