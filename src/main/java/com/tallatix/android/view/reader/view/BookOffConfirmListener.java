/*
 * Confirm button of the book-removed dialog: dismisses the dialog first, then calls exitReader on
 * the reading activity so the reader closes too.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tallatix.android.view.dialog.TextDialog;


/**
 * 本书已下架：确定后退出阅读
 */
class BookOffConfirmListener implements View.OnClickListener {
    final BookDialogManager menu;
    final TextDialog dialog;

    BookOffConfirmListener(BookDialogManager menu, TextDialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        menu.bookActivity.exitReader();
        NBSEventTraceEngine.onClickEventExit();
    }
}
