/*
 * "Later" button of the chapter-file-missing dialog: only dismisses the dialog, unlike
 * DownloadNowClickListener, which also reloads.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tallatix.android.view.dialog.TextDialog;


/**
 * 本章文件不存在：稍后下载
 */
class DownloadLaterClickListener implements View.OnClickListener {
    final BookDialogManager menu;
    final TextDialog dialog;

    DownloadLaterClickListener(BookDialogManager menu, TextDialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
