/*
 * Handles a tap on a level's claim button. It records a tracking event, drops taps within 500 ms
 * of the last tap that passed this check, and, if no claim is pending, marks the adapter as
 * rewarding and sends a RankGrowthTake request for the captured level. The reply goes to
 * RankGrowthTakeCallback, which clears the flag.
 */
package com.tallatix.android.view.account.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankGrowthTake;
import com.tallatix.android.model.json.result.RankGrowthResultInfo;

@NBSInstrumented
class RankGrowthClickListener implements View.OnClickListener {
    final RankGrowthAdapter adapter;
    final RankGrowthAdapter.RankGrowthHolder holder;
    final RankGrowthResultInfo info;
    /**
     * Level number of the row, sent as the level to claim.
     */
    final Integer level;

    RankGrowthClickListener(RankGrowthAdapter rankGrowthAdapter, Integer num, RankGrowthResultInfo rankGrowthResultInfo, RankGrowthAdapter.RankGrowthHolder rankGrowthHolder) {
        this.adapter = rankGrowthAdapter;
        this.level = num;
        this.info = rankGrowthResultInfo;
        this.holder = rankGrowthHolder;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        TrackingEvents.trackEvent("myspace_level_getReward");
        long now = AppUtil.getCurrentTime();
        // Dropped taps do not update the time; e.g. taps at 0, 300 and 600 ms: the 300 ms tap is
        // dropped, so the 600 ms tap is measured from 0 and passes.
        if (now - this.adapter.lastClickTime < 500) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        this.adapter.lastClickTime = now;
        // The flag is cleared only by the callback, once the result has come.
        if (!this.adapter.rewarding) {
            this.adapter.rewarding = true;
            RankGrowthTake rankGrowthTake = new RankGrowthTake();
            rankGrowthTake.setLevel(this.level);
            CallBackInterface callBack = new RankGrowthTakeCallback(this);
            new AccountManager().requestBase(callBack, rankGrowthTake, this.adapter.activity, null, false, false, false, true, true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
