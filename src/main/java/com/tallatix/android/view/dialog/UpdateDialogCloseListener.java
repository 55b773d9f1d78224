/*
 * Handles the update dialog's close icon, with trace hooks wrapped around the handler.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;

@NBSInstrumented
class UpdateDialogCloseListener implements View.OnClickListener {

    final UpdateDialog dialog;

    UpdateDialogCloseListener(UpdateDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // When exitOnClose is set, the dialog is left open and the host activity is passed to
        // AppNavigator.clearUserSession; otherwise the close icon just dismisses the dialog.
        if (dialog.exitOnClose) {
            AppNavigator.clearUserSession((Activity) dialog.activity);
        } else {
            dialog.dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
