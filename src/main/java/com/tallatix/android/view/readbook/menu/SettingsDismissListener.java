/*
 * When the settings dialog is dismissed, saves the book settings, applies them to the activity and
 * refreshes the reader with true, where the theme listener passes false.
 */
package com.tallatix.android.view.readbook.menu;

import android.content.DialogInterface;

import com.tallatix.android.common.util.AppPreferences;

class SettingsDismissListener implements android.content.DialogInterface.OnDismissListener {

    final BookMenuManager menu;

    SettingsDismissListener(BookMenuManager m) {
        menu = m;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppPreferences.saveBookSettings(menu.readActivity.getBookSettings());
        menu.readActivity.applyBookSettings();
        menu.readActivity.refreshReader(true);
    }

}
