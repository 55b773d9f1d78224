/*
 * Hides the first-run guide overlay of the settings panel when it is tapped. It sets the layout
 * passed in at construction to GONE, so the overlay stops drawing and stops catching touches over
 * the panel.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GuideDismissListener implements View.OnClickListener {
    final FontDialogClickListener owner;
    final RelativeLayout guideLayout;

    GuideDismissListener(FontDialogClickListener owner, RelativeLayout guideLayout) {
        this.owner = owner;
        this.guideLayout = guideLayout;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        guideLayout.setVisibility(View.GONE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
