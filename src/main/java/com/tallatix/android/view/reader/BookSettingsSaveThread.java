/*
 * Writes the reader's book settings to app preferences on its own thread once started;
 * bookSettings is read when run executes, not at construction.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.util.AppPreferences;

class BookSettingsSaveThread extends Thread {
    final BookActivity activity;

    BookSettingsSaveThread(BookActivity bookActivity) {
        this.activity = bookActivity;
    }

    @Override
    public void run() {
        AppPreferences.saveBookSettings(this.activity.bookSettings);
    }
}
