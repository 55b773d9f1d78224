/*
 * Click handler that passes a fixed link target to MyBookActivity.openLink, inside trace-engine
 * enter and exit calls.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.readbook.MyBookActivity;

@NBSInstrumented
class ActivityLinkClickListener implements View.OnClickListener {
    final BookMenuManager outer;
    final MyBookActivity activity;
    final String target;

    /**
     * The activity and destination are captured once, so every click on this listener opens the
     * same target.
     */
    ActivityLinkClickListener(BookMenuManager manager, MyBookActivity activity, String destination) {
        this.outer = manager;
        this.activity = activity;
        this.target = destination;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.openLink(target);
        NBSEventTraceEngine.onClickEventExit();
    }
}
