/*
 * Click handler for the "claim reward" button of a growth-task row. It drops the click while a
 * row-removal animation runs or when it comes within 500 ms of the last accepted click. Otherwise
 * it logs the event, swaps the button for a spinner and sends an addTask request.
 * ClaimTaskCallback gets this listener and reads its holder, task, position and view when the
 * reply arrives.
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

@NBSInstrumented
class ClaimTaskClickListener implements View.OnClickListener {
    final TaskGrowthFragment.TaskViewHolder holder;
    final TaskData.Task task;
    /**
     * Position and view are captured at bind time and used later to remove the row once the claim
     * succeeds.
     */
    final int position;
    final View view;

    ClaimTaskClickListener(TaskGrowthFragment.TaskViewHolder holder, TaskData.Task task, int position, View view) {
        this.holder = holder;
        this.task = task;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        // Set by RemoveItemAnimationListener and cleared 500 ms after the list refresh, so another
        // claim cannot remove by a position that is about to shift.
        if(holder.fragment.animating) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Only an accepted click moves the throttle window forward; rejected ones leave it where
        // it was.
        if(holder.fragment.isClickThrottled()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        AppUtil.logTaskEvent(task.getId(), 2);
        holder.goButton.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // The flag is stored on the task, not the view, so a recycled row rebound by bindButton
        // still shows the spinner until a callback clears it.
        task.setProgress(true);
        TaskGet taskGet = new TaskGet();
        taskGet.setTaskId(task.getId() + "");
        // Enqueue is asynchronous, so onClick returns right away and ClaimTaskCallback does the
        // rest.
        new SessionDialogHelper().buildRequest(taskGet).create(TaskApi.class).addTask(taskGet.getTaskId(), taskGet.getResponseDataType()).enqueue(new ClaimTaskCallback(this));
        NBSEventTraceEngine.onClickEventExit();
    }
}
