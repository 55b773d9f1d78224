/*
 * Click handler for the growth list's load-failure view. When the device reports a network
 * connection it asks the fragment to reload; otherwise it only shows a network-error toast.
 */
package com.tallatix.android.view.account.space;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;

@NBSInstrumented
class RetryClickListener implements View.OnClickListener {
    final TaskGrowthFragment fragment;
    RetryClickListener(TaskGrowthFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        if (AppUtil.getNetworkInfo().isConnectToNetwork()) {
            // Reload goes through BaseTaskFragment and in turn reaches loadData, which hides this
            // failure view and shows the loading view.
            fragment.reload(false);
        } else {
            AppUtil.showToast("网络异常，请检查网络！", false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
