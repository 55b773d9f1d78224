/*
 * Click handler for the same "open latest book" action in TaskGrowthFragment rows. It logs a task
 * event with kind 1 and posts "event_open_latest_book" on the default EventBus. bindButton
 * attaches it only to status-1 tasks with id 16 or 17, and only when BookshelfManager reports a
 * recent book.
 */
package com.tallatix.android.view.account.space;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.result.TaskData;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
class OpenLatestBookClickListener implements View.OnClickListener {
    final TaskGrowthFragment.TaskViewHolder holder;
    final TaskData.Task task;

    OpenLatestBookClickListener(TaskGrowthFragment.TaskViewHolder holder, TaskData.Task task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        AppUtil.logTaskEvent(task.getId(), 1);
        EventBus.getDefault().post("event_open_latest_book");
        NBSEventTraceEngine.onClickEventExit();
    }
}
