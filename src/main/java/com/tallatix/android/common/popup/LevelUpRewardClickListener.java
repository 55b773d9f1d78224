/*
 * Handles the level-up dialog's claim button. On the first tap it shows the progress view, sets a
 * "claiming" text, and sends a RankGrowthTake request for the level through the owner's
 * AccountManager. RewardResultCallback receives the reply and updates this object's views and
 * flag.
 */
package com.tallatix.android.common.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.json.RankGrowthTake;

@NBSInstrumented
class LevelUpRewardClickListener implements View.OnClickListener {
    /**
     * Set before the request is sent. RewardResultCallback clears it only when the reply is not a
     * RankGrowthTake, which allows a retry.
     */
    boolean rewardRequested;
    final TextView contentView;
    final View rewardLayout;
    final View failView;
    final View progressView;
    final int level;
    final LevelUpDialog owner;
    final TextView levelMsgView;

    LevelUpRewardClickListener(LevelUpDialog owner, View progressView, TextView contentView, int level, View rewardLayout, View failView, TextView levelMsgView) {
        this.owner = owner;
        this.progressView = progressView;
        this.contentView = contentView;
        this.level = level;
        this.rewardLayout = rewardLayout;
        this.failView = failView;
        this.levelMsgView = levelMsgView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Ignores further taps while a request is pending or after the server has replied, so only
        // one request is sent at a time.
        if (!rewardRequested) {
            TrackingEvents.trackEvent("Levelup_GetRewards");
            rewardRequested = true;
            progressView.setVisibility(View.VISIBLE);
            contentView.setText("领取中...");
            RankGrowthTake take = new RankGrowthTake();
            take.setLevel(level);
            // owner.context must be an Activity, or this cast throws ClassCastException.
            owner.rewardTask.requestBase(new RewardResultCallback(this), take, (Activity) owner.context, null, false, false, false, true, true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
