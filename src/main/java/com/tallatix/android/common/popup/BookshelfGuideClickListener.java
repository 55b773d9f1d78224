/*
 * Click handler for the bookshelf guide's full-screen layout: a tap anywhere on it closes the
 * guide's dialog, which then runs the guide's dismiss listener.
 */
package com.tallatix.android.common.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BookshelfGuideClickListener implements View.OnClickListener {
    final BookshelfGuideDialog guide;

    BookshelfGuideClickListener(BookshelfGuideDialog guide) {
        this.guide = guide;;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The null and isShowing checks stop dismiss from being called on a dialog that is absent
        // or already closed.
        if (guide.dialog != null && guide.dialog.isShowing()) {
            guide.dialog.dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
