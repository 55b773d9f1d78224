/*
 * Click handler that logs the BaoyueExpire_OtherChapter event and calls openOtherChapter on the
 * book activity. Trace enter and exit calls bracket the work.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class BaoyueExpireChapterClickListener implements android.view.View.OnClickListener {

    final BookActivity activity;

    BaoyueExpireChapterClickListener(BookActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("BaoyueExpire_OtherChapter");
        activity.openOtherChapter();
        NBSEventTraceEngine.onClickEventExit();
    }

}
