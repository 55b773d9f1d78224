/*
 * Claims a daily task's reward when its button is clicked. Clicks are dropped while the fragment's
 * loading flag is set, or when isClickTooFast reports the click within 500 ms of the last accepted
 * one. An accepted click logs event 2, swaps the button for the progress bar, marks the task in
 * progress and sends an addTask request whose result goes to TaskRewardCallback.
 */
package com.tallatix.android.view.account.space;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.TaskApi;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.model.json.result.TaskData;

/** 领取任务奖励 */
@NBSInstrumented
class RewardClickListener implements View.OnClickListener {
    final TaskFragment.TaskViewHolder holder;
    final TaskData.Task task;
    final int position;
    final View view;

    RewardClickListener(TaskFragment.TaskViewHolder adapter, TaskData.Task task, int position, View view) {
        this.holder = adapter;
        this.task = task;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Each early-out still calls onClickEventExit, so every enter has a matching exit.
        if (holder.owner.loading) {
            NBSEventTraceEngine.onClickEventExit();
        } else if (holder.owner.isClickTooFast()) {
            NBSEventTraceEngine.onClickEventExit();
        } else {
            AppUtil.logTaskEvent(task.getId(), 2);
            holder.goButton.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // The progress flag makes bindButton keep the spinner if the row is rebound before the
            // reply arrives.
            task.setProgress(true);
            // The local TaskGet shadows the field, so this.task below refers to the clicked task.
            TaskGet task = new TaskGet();
            task.setTaskId(this.task.getId() + "");
            task.setResponseDataType(this.task.getResponseDataType() + "");
            new SessionDialogHelper().buildRequest(task)
                    .create(TaskApi.class)
                    .addTask(task.getTaskId(), task.getResponseDataType())
                    .enqueue(new TaskRewardCallback(this));
            NBSEventTraceEngine.onClickEventExit();
        }


    }
}
