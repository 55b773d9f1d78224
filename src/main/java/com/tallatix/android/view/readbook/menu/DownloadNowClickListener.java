/*
 * Handles the download-now button of a missing-file dialog: it closes the dialog and reopens the
 * current book path through the activity.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

/**
 * "Download now" of the missing-file dialog. A local book has nothing to fetch, so the dialog
 * closes and the book is opened again from its path.
 */
@NBSInstrumented
class DownloadNowClickListener implements View.OnClickListener {
    final BookMenuManager menu;
    final TextDialog dialog;

    DownloadNowClickListener(BookMenuManager manager, TextDialog dialog) {
        this.menu = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        // The dialog is dismissed first so it is not left over the reopened book; openBook
        // receives the same path that getBookPath returns.
        menu.readActivity.openBook(menu.readActivity.getBookPath(), true, false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
