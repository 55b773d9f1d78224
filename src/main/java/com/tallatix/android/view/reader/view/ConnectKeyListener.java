/*
 * Back key on the connect prompt: on release it dismisses the prompt and calls
 * restoreReading(false), consuming the key; every other event returns false and is left to the
 * dialog.
 */
package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;
import android.view.KeyEvent;


/**
 * 联网确认的返回键：关掉对话框
 */
class ConnectKeyListener implements DialogInterface.OnKeyListener {
    final BookDialogManager menu;

    ConnectKeyListener(BookDialogManager menu) {
        this.menu = menu;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            d.dismiss();
            menu.bookActivity.restoreReading(false);
            return true;
        }
        return false;
    }
}
