/*
 * Handles a click by recording the reader_freeend_otherchapter tracking event and then calling
 * showOtherChapter on the activity, with the body bracketed by click-trace enter and exit calls.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class OtherChapterClickListener implements View.OnClickListener {
    final BookActivity activity;

    OtherChapterClickListener(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_freeend_otherchapter");
        activity.showOtherChapter();
        NBSEventTraceEngine.onClickEventExit();
    }
}
