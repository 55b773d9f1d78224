/*
 * A click listener bound to one TagListView.Tag that hands the tag to an OnTagClickListener. It
 * does nothing when that listener is null. NBSEventTraceEngine enter and exit calls bracket the
 * handler for click tracing.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TagClickListener implements View.OnClickListener {

    final TagListView.Tag				tag;
    final TagListView.OnTagClickListener	listener;

    TagClickListener(final TagListView.Tag theTag, final TagListView.OnTagClickListener theListener) {
        this.tag = theTag;
        this.listener = theListener;
    }

    @Override
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
		if (this.listener != null) {
			this.listener.onTagClick(this.tag);
		}
        // The exit call comes last, so the traced span covers the listener call.
        NBSEventTraceEngine.onClickEventExit();
    }
}
