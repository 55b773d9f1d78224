/*
 * Retry handler for WeeklyTaskFragment. On click it reloads tasks with loadTasks(false) if the
 * network reports a connection, and otherwise shows the network-error toast without requesting
 * anything. The trace engine's enter and exit calls wrap both outcomes.
 */
package com.tallatix.android.view.account.space;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;

/** 重试点击事件 */
@NBSInstrumented
class RetryOnClickListener implements View.OnClickListener {

    final WeeklyTaskFragment owner;

    RetryOnClickListener(WeeklyTaskFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (AppUtil.getNetworkInfo().isConnectToNetwork()) {
            owner.loadTasks(false);
        } else {
            AppUtil.showToast("网络异常，请检查网络！", false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
