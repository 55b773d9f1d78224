/*
 * Runs on the main thread to replace the menu bars with a panel popup. Message 2 applies the
 * night-mode style and shows settingsPanelView in settingsWindow; message 5 shows fontPanelView in
 * colorWindow. Each case closes the menu dialog, dismisses the window it replaces, and stores the
 * new window on the manager so that later code can close it.
 */
package com.tallatix.android.view.readbook.menu;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.PopupWindow;

/**
 * Shows the menu panels once they are built: 2 = the display settings panel, 5 = the progress
 * panel. Both replace the menu bars at the bottom of the screen.
 */
class MenuHandler extends Handler {
    final BookMenuManager menu;

    MenuHandler(BookMenuManager manager) {
        // Bound to the main looper, so messages sent from any thread touch views on the UI thread.
        super(Looper.getMainLooper());
        this.menu = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 2:
                    // If no panel has been built yet, it returns without closing the menu bars.
                    if (menu.settingsPanelView == null) {
                        return;
                    }
                    menu.applyThemeStyle(menu.readActivity.getBookSettings().isNightMode());
                    closeMenuBars();
                    if (menu.settingsWindow != null) {
                        menu.settingsWindow.dismiss();
                    }
                    menu.settingsWindow = show(menu.settingsPanelView);
                    break;
                case 5:
                    if (menu.fontPanelView == null) {
                        return;
                    }
                    closeMenuBars();
                    if (menu.colorWindow != null) {
                        menu.colorWindow.dismiss();
                    }
                    menu.colorWindow = show(menu.fontPanelView);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeMenuBars() {
        if (menu.menuDialog != null) {
            menu.menuDialog.dismiss();
            // Cleared so that other code sees no menu dialog open.
            menu.menuDialog = null;
        }
    }

    private PopupWindow show(android.view.View panel) {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        PopupWindow window = new PopupWindow(panel, -1, -2);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // A transparent background lets outside touches dismiss the focusable popup.
        window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
        window.setAnimationStyle(com.tallatix.lightnovel.R.style.menubar_anim);
        // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, anchored on the activity's content view.
        window.showAtLocation((android.view.View) menu.readActivity.findViewById(android.R.id.content), 81, 0, 0);
        if (Build.VERSION.SDK_INT < 24) {
            window.update();
        }
        return window;
    }
}
