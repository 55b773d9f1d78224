/*
 * Click handler for the account-switch dialog button that answers true: it cancels the dialog
 * first, then passes true to the callback.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.TextDialog;

/**
 * 切换账号对话框的按钮：关闭对话框，回调 true
 */
@NBSInstrumented
final class SwitchAccountConfirmListener implements View.OnClickListener {
    final CallBackInterface callback;
    final TextDialog dialog;

    SwitchAccountConfirmListener(CallBackInterface cb, TextDialog d) {
        callback = cb;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls wrap the whole click; new work belongs between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        callback.callBack(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
