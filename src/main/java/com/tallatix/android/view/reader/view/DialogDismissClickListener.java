/*
 * Dismisses the dialog it was built with when the view is clicked, between the click-trace enter
 * and exit calls.
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DialogDismissClickListener implements View.OnClickListener {
    final BookDialogManager readerMenu;
    final Dialog dialog;

    DialogDismissClickListener(BookDialogManager menu, Dialog dlg) {
        this.readerMenu = menu;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dialog closed is the one passed at construction, not one looked up from the clicked
        // view.
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
