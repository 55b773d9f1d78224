/*
 * Click handler that switches the reader back to the default font and then updates the list
 * selection with true and -1. A click is ignored entirely while fontSelector reports that it is
 * busy.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DefaultFontClickListener implements View.OnClickListener {

    final BookSettingFontActivity activity;

    DefaultFontClickListener(BookSettingFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // While busy, neither setFont nor updateSelection runs, so a busy selector never sees a
        // second font change start.
        if (!activity.fontSelector.isBusy()) {
            activity.setFont("default", "系统字体");
            activity.updateSelection(true, -1);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
