/*
 * Closes the settings panel when its close area is tapped, by calling closeAllMenus(false) on the
 * owner's panel. The other listeners here that close menus pass true.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FontDialogCloseListener implements View.OnClickListener {
    final FontDialogClickListener owner;

    FontDialogCloseListener(FontDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        owner.panel.closeAllMenus(false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
