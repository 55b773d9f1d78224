/*
 * Click handler whose only work is to cancel the TextDialog it was built with; the trace engine's
 * enter and exit calls bracket that step, as in every instrumented listener here.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
final class CancelBindDialogClickListener implements View.OnClickListener {

    final TextDialog dialog;

    CancelBindDialogClickListener(TextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
