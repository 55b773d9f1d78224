/*
 * Exit button of the missing-file dialog. It dismisses the dialog and then leaves the reader
 * through BookActivity.exitReader, so the dialog is not left showing on an activity that is
 * leaving.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tallatix.android.view.dialog.TextDialog;


/**
 * 本书文件不存在：退出阅读
 */
class NoFileExitReadListener implements View.OnClickListener {
    final BookDialogManager menu;
    final TextDialog dialog;

    NoFileExitReadListener(BookDialogManager menu, TextDialog dialog) {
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
