/*
 * Handles the server reply to a reward claim started by RewardClickListener and reads that
 * listener's holder, task, position and view. On code 100 it marks the task claimed and rebinds
 * the button. It then asks the holder's owner to collapse the row, saying whether it is a
 * month-card task, and posts a refresh event. Other codes and network errors restore the button
 * and show a toast. Each path clears the task's progress flag.
 */
package com.tallatix.android.view.account.space;

import android.view.View;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.model.json.result.CheckInGiftResult;

import com.tallatix.android.common.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 领取奖励状态接口回调
 */
class TaskRewardCallback extends ResultCallback<TaskGet> {
    final RewardClickListener listener;
    TaskRewardCallback(RewardClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onSuccess(RetrofitResult<TaskGet> result) {
        listener.task.setProgress(false);
        // Any code other than 100 is treated as a failed claim, even though the request got a
        // reply.
        if (result.getCode() == 100) {
            if (listener.task.getId() == 22)
                CheckInGiftResult.NewUserGiftHelper.changeGiftGetted();
            listener.task.setTaskStatus(2);
            // Status 2 leaves bindButton with no listener to build, so the dummy position 0 and
            // null view go unused.
            listener.holder.bindButton(listener.task, 0, null);
            // The month-card flag is passed on so collapseItem can treat those tasks differently;
            // how it does so is up to the owner.
            listener.holder.owner.collapseItem(listener.position, listener.view, listener.task.isMonthCardTask());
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
        // A network failure leaves the task's status unchanged, so the claim button comes back for
        // a retry.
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
