/*
 * Retry handler on TaskFragment's fail view. It reloads tasks through loadTasks(false) when the
 * network reports a connection, and otherwise only shows the network-error toast. Trace enter and
 * exit calls bracket both paths.
 */
package com.tallatix.android.view.account.space;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;

/** 重试点击 */
@NBSInstrumented
class FragmentRetryClickListener implements View.OnClickListener {

  final TaskFragment owner;

  FragmentRetryClickListener(TaskFragment fragment) {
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
