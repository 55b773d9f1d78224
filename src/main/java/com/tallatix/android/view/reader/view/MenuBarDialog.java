/*
 * Dialog that hosts the reading menu. It intercepts the Back and Menu keys so they close every
 * open menu through BookDialogManager and notify BookActivity, instead of the dialog's default
 * handling.
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.view.KeyEvent;

import com.tallatix.android.view.reader.BookActivity;


/**
 * 阅读菜单：铺满全屏的对话框，返回键和菜单键收起菜单。
 */
class MenuBarDialog extends Dialog {
    final BookDialogManager menu;
    final BookActivity activity;

    MenuBarDialog(BookDialogManager menu, BookActivity activity, int style) {
        super(activity, style);
        this.menu = menu;
        this.activity = activity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            menu.closeAllMenus(false);
            activity.onMenuClosed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
