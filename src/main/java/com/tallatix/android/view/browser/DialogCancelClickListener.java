/*
 * Click handler for a TextDialog button that cancels the dialog and then shows the pay-failed
 * toast on the given activity.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
final class DialogCancelClickListener implements View.OnClickListener {

    final TextDialog dialog;

    final Activity activity;

    DialogCancelClickListener(TextDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The trace enter and exit calls bracket the handler body, so any new work belongs between
        // them.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.cancel();
        // The toast comes after cancel, so it shows once the dialog is already gone.
        UrlSchemeHandler.showPayFailedToast(activity);
        NBSEventTraceEngine.onClickEventExit();
    }

}
