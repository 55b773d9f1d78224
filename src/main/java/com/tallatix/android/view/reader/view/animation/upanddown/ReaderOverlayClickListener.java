/*
 * Click handler for an UpAndDownView that calls TeaseWindow's toggleDanMu only while the reader's
 * tease button is visible.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;

@NBSInstrumented
class ReaderOverlayClickListener implements View.OnClickListener {
    final UpAndDownView reader;

    ReaderOverlayClickListener(UpAndDownView reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(final View view) {
        // The enter and exit trace calls bracket the whole handler, and exit runs whether or not
        // the toggle happens, so every enter is matched.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (reader.teaseButton.getVisibility() == View.VISIBLE) {
            TeaseWindow.getInstance().toggleDanMu();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
