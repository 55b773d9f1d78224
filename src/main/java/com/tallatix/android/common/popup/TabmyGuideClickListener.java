/*
 * Tap handler for the tab guide's full-screen layout: it closes the guide dialog when it exists
 * and is showing, which then runs TabmyGuideDismissListener.
 */
package com.tallatix.android.common.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TabmyGuideClickListener implements View.OnClickListener {
    final TabmyGuideDialog guide;

    TabmyGuideClickListener(TabmyGuideDialog guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Skips dismiss when the dialog is absent or already closed.
        if (guide.dialog != null && guide.dialog.isShowing()) {
            guide.dialog.dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
