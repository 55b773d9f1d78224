/*
 * Handles the reply to a weekly reward claim. Code 100 counts as success: the task becomes status
 * 2, its row is rebound, the fragment collapses the row at the stored position and a refresh event
 * is posted. Any other code, or an error, hides the progress bar, shows the button again and shows
 * a toast. The task's progress flag is cleared in every handler, including over().
 */
package com.tallatix.android.view.account.space;

import android.view.View;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.model.json.result.CheckInGiftResult;

import org.greenrobot.eventbus.EventBus;

class TaskGetCallback extends ResultCallback<TaskGet> {

    final TaskGetClickListener owner;

    TaskGetCallback(TaskGetClickListener listener) {
        owner = listener;
    }

    @Override
    public void onSuccess(RetrofitResult<TaskGet> t) {
        owner.task.setProgress(false);
        if (t.getCode() == 100) {
            // Only task id 22 also marks the new-user gift as taken.
            if (owner.task.getId() == 22) {
                CheckInGiftResult.NewUserGiftHelper.changeGiftGetted();
            }
            owner.task.setTaskStatus(2);
            // The row is rebound with status 2 before the collapse starts.
            owner.adapter.bindAction(owner.task, 0, null);
            owner.adapter.owner.collapseTask(owner.position, owner.view);
            EventBus.getDefault().post("event_tab_my_refresh");
        } else {
            owner.adapter.progressBar.setVisibility(View.GONE);
            owner.adapter.goButton.setVisibility(View.VISIBLE);
            AppUtil.showToast("领取失败，请稍后重试！", false);
            owner.task.setProgress(false);
        }
    }

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<TaskGet>> response) {
        owner.adapter.progressBar.setVisibility(View.GONE);
        owner.adapter.goButton.setVisibility(View.VISIBLE);
        AppUtil.showToast("网络异常，请检查网络！", false);
        owner.task.setProgress(false);
    }

    @Override
    public void over() {
        owner.task.setProgress(false);
    }

}
