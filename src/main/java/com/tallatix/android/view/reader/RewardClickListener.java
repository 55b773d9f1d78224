/*
 * Opens the reward URL from the end-info data in the current BookActivity instance. When no
 * instance exists, the tap does nothing beyond the trace calls.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RewardClickListener implements android.view.View.OnClickListener {

    final BookEndInfoActivity activity;

    RewardClickListener(BookEndInfoActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (com.tallatix.android.view.reader.BookActivity.getInstance() != null)
            com.tallatix.android.view.reader.BookActivity.getInstance().openUrl(activity.endInfo.getRewardUrl());
        NBSEventTraceEngine.onClickEventExit();
    }
}
