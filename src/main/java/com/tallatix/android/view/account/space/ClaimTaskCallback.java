/*
 * Handles the server reply to a growth-task reward claim started by ClaimTaskClickListener. It
 * reads that listener's holder, task, row position and row view. On success it marks the task
 * done, rebinds the button, collapses the row out of the list and asks the account tab to refresh.
 * On failure it restores the button and shows a toast. Every path clears the task's progress flag
 * so a later rebind shows the button, not the spinner.
 */
package com.tallatix.android.view.account.space;

import android.view.View;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.model.json.result.CheckInGiftResult;

import org.greenrobot.eventbus.EventBus;

class ClaimTaskCallback extends ResultCallback<TaskGet> {
    final ClaimTaskClickListener listener;
    ClaimTaskCallback(ClaimTaskClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onSuccess(RetrofitResult<TaskGet> result) {
        listener.task.setProgress(false);
        // Only code 100 counts as a successful claim; any other code is handled like a failed
        // claim, even though the request itself succeeded.
        if (result.getCode() == 100) {
            if (listener.task.getId() == 22)
                CheckInGiftResult.NewUserGiftHelper.changeGiftGetted();
            listener.task.setTaskStatus(2);
            // With status 2, bindButton hides the button, shows the done icon and sets no
            // listener, so the dummy position 0 and null view are never read.
            listener.holder.bindButton(listener.task, 0, null);
            // This only starts the collapse animation; the task leaves the list when the animation
            // ends, in RemoveItemAnimationListener.
            listener.holder.fragment.removeItem(listener.position, listener.view);
            // Posts a plain string event on the default EventBus; whatever subscribes to that
            // string does the refresh.
            EventBus.getDefault().post("event_tab_my_refresh");
        } else {
            listener.holder.progressBar.setVisibility(View.GONE);
            listener.holder.goButton.setVisibility(View.VISIBLE);
            AppUtil.showToast("领取失败，请稍后重试！", false);
            listener.task.setProgress(false);
        }
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<TaskGet>> response) {
        listener.holder.progressBar.setVisibility(View.GONE);
        listener.holder.goButton.setVisibility(View.VISIBLE);
        AppUtil.showToast("网络异常，请检查网络！", false);
        listener.task.setProgress(false);
    }

    @Override
    public void over() {
        listener.task.setProgress(false);
    }
}
