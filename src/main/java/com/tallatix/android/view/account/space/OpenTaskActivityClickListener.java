/*
 * Click handler attached by TaskGrowthFragment.bindButton to status-1 tasks with id 19. It logs a
 * task event with kind 1, then shows AppNavigator's third-party login dialog over the hosting
 * activity.
 */
package com.tallatix.android.view.account.space;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.account.TaskActivity;

@NBSInstrumented
class OpenTaskActivityClickListener implements View.OnClickListener {
    final TaskGrowthFragment.TaskViewHolder holder;
    final TaskData.Task task;

    OpenTaskActivityClickListener(TaskGrowthFragment.TaskViewHolder holder, TaskData.Task task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        AppUtil.logTaskEvent(task.getId(), 1);
        // The cast needs the fragment to be hosted by TaskActivity; any other host throws
        // ClassCastException.
        AppNavigator.showThirdPartyLoginDialog((TaskActivity) holder.fragment.activity);
        NBSEventTraceEngine.onClickEventExit();
    }
}
