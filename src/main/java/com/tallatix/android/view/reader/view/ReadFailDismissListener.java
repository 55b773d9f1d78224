/*
 * Runs when the read-failure dialog is cancelled rather than answered. It calls
 * restoreReading(false), so the reader returns to the page instead of exiting.
 */
package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;


/**
 * 读取失败对话框被取消（返回键或点外面）：回到阅读
 */
class ReadFailDismissListener implements DialogInterface.OnCancelListener {
    final BookDialogManager menu;

    ReadFailDismissListener(BookDialogManager menu) {
        this.menu = menu;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        menu.bookActivity.restoreReading(false);
    }
}
