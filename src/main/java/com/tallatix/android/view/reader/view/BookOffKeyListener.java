/*
 * Back key on the book-removed dialog: dismisses it and exits the reader, just as its confirm
 * button does.
 */
package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;
import android.view.KeyEvent;


/**
 * 本书已下架的返回键：退出阅读
 */
class BookOffKeyListener implements DialogInterface.OnKeyListener {
    final BookDialogManager menu;

    BookOffKeyListener(BookDialogManager menu) {
        this.menu = menu;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        // Only the release of the back key acts, so one press gives one exit. The key-down and
        // every other key return false and are left to the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            d.dismiss();
            menu.bookActivity.exitReader();
            return true;
        }
        return false;
    }
}
