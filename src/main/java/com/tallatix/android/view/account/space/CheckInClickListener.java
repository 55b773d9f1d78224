/*
 * Click handler for a TaskFragment row that opens check-in. It logs a task event with the task's
 * id and kind 1, then starts CheckInActivity from the activity of the holder's owner.
 */
package com.tallatix.android.view.account.space;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.account.CheckInActivity;

@NBSInstrumented
class CheckInClickListener implements View.OnClickListener {
    final TaskFragment.TaskViewHolder holder;
    final TaskData.Task task;

    CheckInClickListener(TaskFragment.TaskViewHolder holder, TaskData.Task task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // The NBS enter and exit calls bracket the handler for event tracing, so every path
        // through onClick must reach the exit call.
        NBSEventTraceEngine.onClickEventEnter(v,this);
        AppUtil.logTaskEvent(task.getId(), 1);
        holder.owner.activity.startActivity(new Intent(holder.owner.activity, CheckInActivity.class));
        NBSEventTraceEngine.onClickEventExit();
    }
}
