/*
 * Click handler for a growth task still to be done that has a URL. It logs a task event with kind
 * 1, then passes the task's URL to AppNavigator.showMessage. The fragment's activity must be a
 * BaseActivity, or the cast throws ClassCastException.
 */
package com.tallatix.android.view.account.space;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.BaseActivity;

/**
 * TaskGrowthFragment.bindButton attaches this only for status-1 tasks whose URL is not empty,
 * unless a task-specific listener replaces it.
 */
@NBSInstrumented
class GoToTaskClickListener implements View.OnClickListener {
    final TaskGrowthFragment.TaskViewHolder holder;
    final TaskData.Task task;

    GoToTaskClickListener(TaskGrowthFragment.TaskViewHolder holder, TaskData.Task task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        AppUtil.logTaskEvent(task.getId(), 1);
        AppNavigator.showMessage((BaseActivity) holder.fragment.activity, task.getUrl());
        NBSEventTraceEngine.onClickEventExit();
    }
}
