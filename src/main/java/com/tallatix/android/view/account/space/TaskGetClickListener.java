/*
 * Claims a weekly task's reward on click. The click is ignored while the owning fragment's loading
 * flag is set, or when isFastClick rejects it. TaskAnimationListener holds that flag from
 * animation start until 500 ms after the animation ends. Otherwise the listener logs event 2,
 * replaces the button with the progress bar, flags the task in progress and enqueues addTask. The
 * TaskGetCallback it passes holds this listener's task, position and row view.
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
class TaskGetClickListener implements View.OnClickListener {
    final WeeklyTaskFragment.TaskViewHolder adapter;
    final TaskData.Task task;
    final int position;
    final View view;

    TaskGetClickListener(WeeklyTaskFragment.TaskViewHolder adapter, TaskData.Task task,
                                 int position, View view) {
        this.adapter = adapter;
        this.task = task;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The early return still calls onClickEventExit, keeping enter and exit paired.
        if (adapter.owner.loading || adapter.owner.isFastClick()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        AppUtil.logTaskEvent(task.getId(), 2);
        adapter.goButton.setVisibility(View.INVISIBLE);
        adapter.progressBar.setVisibility(View.VISIBLE);
        task.setProgress(true);
        // The local TaskGet shadows the field, so this.task refers to the clicked task.
        TaskGet task = new TaskGet();
        task.setTaskId(this.task.getId() + "");
        new SessionDialogHelper().buildRequest(task)
                .create(TaskApi.class)
                .addTask(task.getTaskId(), task.getResponseDataType())
                .enqueue(new TaskGetCallback(this));
        NBSEventTraceEngine.onClickEventExit();
    }
}
