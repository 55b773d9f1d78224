/*
 * Click handler that asks the browser controller to close its dialog and then cancels the
 * TextDialog it was built with.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class DialogRefreshClickListener implements View.OnClickListener {

    final PopBrowserController browser;

    final TextDialog dialog;

    DialogRefreshClickListener(PopBrowserController browser, TextDialog dialog) {
        this.browser = browser;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The trace enter and exit calls bracket the body.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // closeDialog runs before this TextDialog is cancelled, so the controller acts while the
        // dialog is still showing.
        browser.closeDialog();
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }

}
