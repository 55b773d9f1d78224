/*
 * Confirm button of the read-failure dialog. After dismissing the dialog it calls
 * BookActivity.retryLoad, so the load is tried again while the reader stays open;
 * ReadFailCancelListener is the exit path.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tallatix.android.view.dialog.TextDialog;


/**
 * 读取失败：重新载入本章
 */
class ReadFailConfirmListener implements View.OnClickListener {
    final BookDialogManager menu;
    final TextDialog dialog;

    ReadFailConfirmListener(BookDialogManager menu, TextDialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        menu.bookActivity.retryLoad();
        NBSEventTraceEngine.onClickEventExit();
    }
}
