/*
 * Hosts the reader's menu bars in a dialog. Both the menu key and the back key go through the
 * manager, which closes every popup, instead of letting the dialog dismiss itself.
 */
package com.tallatix.android.view.readbook.menu;

import android.app.Dialog;
import android.view.KeyEvent;

import com.tallatix.android.view.readbook.MyBookActivity;

/**
 * Full-screen dialog holding the reader menu bars. The menu key closes it; so does back, through the menu
 * manager, so the reader hears that its popups closed.
 */
class MenuDialog extends Dialog {
    final BookMenuManager menu;
    final MyBookActivity activity;

    MenuDialog(BookMenuManager manager, MyBookActivity activity, int style) {
        super(activity, style);
        this.menu = manager;
        this.activity = activity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            menu.dismissAllPopups(true);
            // The key is consumed so it does not fall through to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the manager does the closing.
        menu.dismissAllPopups(true);
    }
}
