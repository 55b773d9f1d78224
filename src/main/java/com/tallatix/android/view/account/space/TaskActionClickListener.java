/*
 * Handles the action button for one growth task row. It logs the task id and then returns to the
 * home page, closing the current activity.
 */
package com.tallatix.android.view.account.space;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.homepage.HomePageActivity;

/**
 * 成长任务 18 的"去完成"：回到首页去书城找书（首页是 singleTask，回到已有的那一个）。
 */
@NBSInstrumented
class TaskActionClickListener implements View.OnClickListener {
    final TaskGrowthFragment.TaskViewHolder holder;
    final TaskData.Task task;

    TaskActionClickListener(TaskGrowthFragment.TaskViewHolder holder, TaskData.Task task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The event is logged with the task's id and the value 1 before any navigation, so it is
        // recorded even if the later start fails.
        AppUtil.logTaskEvent(task.getId(), 1);
        Intent intent = new Intent(holder.fragment.activity, HomePageActivity.class);
        // CLEAR_TOP removes the activities above an existing HomePageActivity in the task, so the
        // user returns to it instead of a stacked copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        holder.fragment.activity.startActivity(intent);
        // This activity is finished explicitly as well, so it does not stay behind if it sits
        // below the home page or in another task.
        holder.fragment.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
