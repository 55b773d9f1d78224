/*
 * Cancel button of the retry dialog. It dismisses the dialog and calls restoreReading(false), the
 * same pair of calls RetryKeyListener makes for Back, so both ways of declining a retry behave
 * alike.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tallatix.android.view.dialog.TextDialog;


/**
 * 重试对话框：取消
 */
class RetryCancelClickListener implements View.OnClickListener {
    final BookDialogManager menu;
    final TextDialog dialog;

    RetryCancelClickListener(BookDialogManager menu, TextDialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        menu.bookActivity.restoreReading(false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
