/*
 * Opens the description dialog for a weekly task through AppNavigator, using the
 * WeeklyTaskFragment's host activity cast to TaskActivity. Any exception, including a failed cast
 * when the host is another activity, is printed and swallowed, and the click then does nothing.
 */
package com.tallatix.android.view.account.space;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.account.TaskActivity;

/** 任务描述弹窗 */
@NBSInstrumented
class TaskOpenClickListener implements View.OnClickListener {

    final WeeklyTaskFragment.TaskListAdapter owner;
    final TaskData.Task task;

    TaskOpenClickListener(WeeklyTaskFragment.TaskListAdapter adapter, TaskData.Task task) {
        owner = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        try {
            AppNavigator.showTaskDescDialog(((TaskActivity) owner.owner.activity), task);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
