/*
 * Handles a reward dialog's claim button. It locks itself with claiming, shows a spinner and sends
 * a TaskGet request for taskId through AccountManager. The reply goes to RewardClaimCallback,
 * which uses this object's views, dialog, activity and rewardName.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class RewardClaimListener implements View.OnClickListener {
    final String taskId;
    final TextView statusText;
    final ProgressBar progressBar;
    final View buttonView;
    final View tipView;
    final TextView tipText;
    final BaseDialog dialog;
    final Activity activity;
    final String rewardName;

    /**
     * Blocks duplicate requests from repeated taps. It is set in onClick, and only
     * RewardClaimCallback clears it, and only on a failed reply.
     */
    boolean claiming;

    RewardClaimListener(String id, TextView tv, ProgressBar pb, View b, View t, TextView tt,
                        BaseDialog d, Activity a, String name) {
        taskId = id;
        statusText = tv;
        progressBar = pb;
        buttonView = b;
        tipView = t;
        tipText = tt;
        dialog = d;
        activity = a;
        rewardName = name;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (!claiming) {
            // taskId must be a decimal integer string, or Integer.valueOf throws and the trace
            // exit call is never reached. Ids 3 and 6 log their own tracking events; other ids log
            // none.
            switch (Integer.valueOf(taskId)) {
                case 3:
                    TrackingEvents.trackEvent("FristCharge_RewardDialog_GetRewards");
                    break;
                case 6:
                    TrackingEvents.trackEvent("reader_Reading30M_GetRewards");
                    break;
            }
            // The lock and the "领取中..." (claiming) label are set before the request, so taps
            // during the call do nothing.
            claiming = true;
            statusText.setText("领取中...");
            progressBar.setVisibility(View.VISIBLE);
            TaskGet taskGet = new TaskGet();
            taskGet.setTaskId(taskId);

            // The callback keeps a reference to this listener so it can update these views when
            // the reply arrives.
            new AccountManager().requestBase(new RewardClaimCallback(this),
                    taskGet, activity, "正在领取", false, true, false, true, true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
