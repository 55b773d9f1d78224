/*
 * Click handler that cancels the TextDialog and then opens the device's network settings through
 * AppUtil, using the browser controller's activity as context.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class DialogDismissClickListener implements View.OnClickListener {

    final PopBrowserController browser;

    final TextDialog dialog;

    DialogDismissClickListener(PopBrowserController browser, TextDialog dialog) {
        this.browser = browser;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Trace enter and exit calls surround the handler; new steps belong between them.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.cancel();
        // The dialog is cancelled first, so the settings screen opens with the dialog already
        // gone.
        AppUtil.openNetworkSettings(browser.activity);
        NBSEventTraceEngine.onClickEventExit();
    }

}
