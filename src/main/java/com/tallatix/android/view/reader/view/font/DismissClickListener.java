/*
 * Click handler that closes the TextDialog it was built with. The dismissal sits between
 * NBSEventTraceEngine enter and exit calls, so the click is traced as one event.
 */
package com.tallatix.android.view.reader.view.font;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class DismissClickListener implements View.OnClickListener {

    final FontDialog act;
    final TextDialog dialog;

    DismissClickListener(FontDialog fontDialog, TextDialog textDialog) {
        super();
        this.act = fontDialog;
        this.dialog = textDialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

}
