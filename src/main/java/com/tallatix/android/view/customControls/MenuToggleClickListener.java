/*
 * Click handler that calls the menu's toggle on every click. The call is wrapped in paired trace
 * enter and exit calls that must both run.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MenuToggleClickListener implements View.OnClickListener {
    final FloatingActionsMenu menu;

    MenuToggleClickListener(FloatingActionsMenu menu){
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        menu.toggle();
        NBSEventTraceEngine.onClickEventExit();
    }
}
