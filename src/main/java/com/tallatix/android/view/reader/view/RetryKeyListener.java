/*
 * Key listener of the retry dialog that turns Back into declining the retry. It dismisses the
 * dialog and calls restoreReading(false), matching RetryCancelClickListener.
 */
package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;
import android.view.KeyEvent;
import com.tallatix.android.view.dialog.TextDialog;


/**
 * 重试对话框的返回键：关掉对话框回到阅读
 */
class RetryKeyListener implements DialogInterface.OnKeyListener {
    final BookDialogManager menu;
    final TextDialog dialog;

    RetryKeyListener(BookDialogManager menu, TextDialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        // Only the key-up of Back acts, so one press runs this once rather than twice. Returning
        // true consumes it, while other keys and the Back key-down return false and get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            menu.bookActivity.restoreReading(false);
            return true;
        }
        return false;
    }
}
