/*
 * Dismisses the dialog it was built with when its view is clicked, with the trace engine's enter
 * and exit calls around the dismissal.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
class DismissDialogClickListener implements View.OnClickListener {
    final BookInfoActivity activity;
    final BaseDialog dialog;

    DismissDialogClickListener(BookInfoActivity activity, BaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
