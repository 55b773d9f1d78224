/*
 * Logs a recommended-votes event and opens the recharge dialog for the end-info activity's book
 * name and id, passing 2 as the last argument.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class RecommendVotesClickListener implements android.view.View.OnClickListener {

    final BookEndInfoActivity activity;

    RecommendVotesClickListener(BookEndInfoActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("BookTrailer_RecommendedVotes");
        AppNavigator.showRechargeDialog(activity, activity.bookName, activity.bookId, 2);
        NBSEventTraceEngine.onClickEventExit();
    }
}
