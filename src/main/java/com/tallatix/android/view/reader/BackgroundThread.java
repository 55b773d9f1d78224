/*
 * Writes the activity's current book settings to preferences on a thread of its own, so the save
 * runs off the caller's thread once started.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.util.AppPreferences;

class BackgroundThread extends Thread {
    final BookActivity activity;

    BackgroundThread(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppPreferences.saveBookSettings(activity.bookSettings);
    }
}
