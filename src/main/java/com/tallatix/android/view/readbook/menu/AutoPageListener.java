/*
 * Click handler for the auto-page entry in the font panel. It sets the "autoscroll.dot" app flag
 * to true, closes every reader popup through the shared menu manager, and then asks the reading
 * activity to start auto scrolling.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppPreferences;

@NBSInstrumented
class AutoPageListener implements View.OnClickListener {
    final FontMenuTab parent;

    AutoPageListener(FontMenuTab parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        AppPreferences.setAppFlagBoolean("autoscroll.dot", true);
        parent.reader.dismissAllPopups(true);
        parent.reader.readActivity.startAutoScroll();
        NBSEventTraceEngine.onClickEventExit();
    }
}
