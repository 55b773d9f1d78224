/*
 * Handles the negative button of a bottom dialog. It reports false to the callback and then
 * cancels the dialog, between the click-trace enter and exit calls.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
final class CallBackFalseListener implements View.OnClickListener {
    final CallBackInterface callback;
    final BottomDialog dialog;

    CallBackFalseListener(CallBackInterface cb, BottomDialog d) {
        callback = cb;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The callback is called before cancel, the same order BindingDialogContinueListener uses
        // for its true result.
        callback.callBack(false);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
