/*
 * Opens the description dialog for one growth task row. The host activity is read through the
 * adapter's fragment at click time, not when the listener is built.
 */
package com.tallatix.android.view.account.space;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.account.TaskActivity;

/**
 * Row click shows the task description dialog.
 */
@NBSInstrumented
class GrowthTaskItemClickListener implements View.OnClickListener {
    final TaskGrowthFragment.TaskAdapter adapter;
    final TaskData.Task task;

    GrowthTaskItemClickListener(TaskGrowthFragment.TaskAdapter adapter, TaskData.Task task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // The tracing enter and exit calls bracket the click. The exit call still runs after a
        // failure, because the exception is caught inside the block.
        NBSEventTraceEngine.onClickEventEnter(v,this);
        // The cast needs a TaskActivity; any exception, including a cast failure, is only logged,
        // so the click does nothing.
        try {
            // fragment.activity is read at the moment of the click. Before onAttach it is null,
            // and the cast accepts null, so the outcome is left to showTaskDescDialog.
            AppNavigator.showTaskDescDialog((TaskActivity) adapter.fragment.activity, task);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
