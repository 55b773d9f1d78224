/*
 * Click handler for the album screen's back control: it records the album-back tracking event and
 * then finishes the activity.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class AlbumBackClickListener implements View.OnClickListener {
    final AllChapterPictureActivity activity;

    AlbumBackClickListener(AllChapterPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The enter and exit trace calls bracket the whole handler body, so the instrumentation
        // agent sees the click from start to end, including the finish call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        TrackingEvents.trackEvent("BookDetails_Picicon_Album_Back");
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
