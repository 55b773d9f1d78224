/*
 * Click handler for a TaskFragment row whose task has a URL. It logs a task event with kind 1,
 * then passes the URL to AppNavigator.showMessage. The owner's activity must be a BaseActivity, or
 * the cast throws ClassCastException.
 */
package com.tallatix.android.view.account.space;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.BaseActivity;

@NBSInstrumented
class TaskUrlClickListener implements View.OnClickListener {
    final TaskFragment.TaskViewHolder holder;
    final TaskData.Task task;

    TaskUrlClickListener(TaskFragment.TaskViewHolder holder, TaskData.Task task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        AppUtil.logTaskEvent(task.getId(), 1);
        AppNavigator.showMessage((BaseActivity) holder.owner.activity, task.getUrl());
        NBSEventTraceEngine.onClickEventExit();
    }
}
