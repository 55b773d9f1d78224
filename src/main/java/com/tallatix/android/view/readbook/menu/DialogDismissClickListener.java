/*
 * Cancels the dialog it was built with when the clicked view is tapped. The tracing engine's enter
 * and exit calls bracket the handler, and the menu reference is stored but not read here.
 */
package com.tallatix.android.view.readbook.menu;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DialogDismissClickListener implements android.view.View.OnClickListener {

    final BookMenuManager menu;

    final Dialog dialog;

    DialogDismissClickListener(BookMenuManager m, Dialog d) {
        menu = m;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // cancel() rather than dismiss() also fires any cancel listener registered on the dialog
        // before it is dismissed.
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
