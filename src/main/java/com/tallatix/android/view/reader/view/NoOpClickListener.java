/*
 * Click handler that does nothing beyond the click-trace enter and exit calls, so a click on its
 * view runs no reader action.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class NoOpClickListener implements View.OnClickListener {
    final BookDialogManager readerMenu;

    NoOpClickListener(BookDialogManager menu) {
        this.readerMenu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
