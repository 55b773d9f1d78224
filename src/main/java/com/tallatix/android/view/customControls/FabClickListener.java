/*
 * Click handler that forwards a click to the given floating action button, but only while the menu
 * reports itself expanded. When the menu is collapsed, the click is dropped.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FabClickListener implements View.OnClickListener {
    final FloatingActionsMenu menu;
    final FloatingActionButton fab;

    FabClickListener(FloatingActionsMenu menu,FloatingActionButton fab){
        this.menu = menu;
        this.fab = fab;
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the handling and must stay paired, so any early
        // return added here needs the exit call too.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (menu.isExpanded()) {
            fab.performClick();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
