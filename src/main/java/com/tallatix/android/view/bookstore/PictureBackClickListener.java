/*
 * Back-button handler for the picture browser that finishes the activity. The call is bracketed by
 * the instrumentation agent's click enter and exit calls so the click is traced.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PictureBackClickListener implements View.OnClickListener {
    final BrowseChapterPictureActivity activity;

    PictureBackClickListener(BrowseChapterPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
