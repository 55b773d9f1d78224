/*
 * Click handler that, although built for a confirm button, only cancels the TextDialog and shows
 * the pay-failed toast on the activity.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
final class DialogConfirmClickListener implements View.OnClickListener {

    final TextDialog dialog;

    final Activity activity;

    DialogConfirmClickListener(TextDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The body runs between the trace enter and exit calls; an exception here would skip the
        // exit call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.cancel();
        // No other action follows the cancel; the toast is the only result of the click.
        UrlSchemeHandler.showPayFailedToast(activity);
        NBSEventTraceEngine.onClickEventExit();
    }

}
