/*
 * Callback for the download started from a partly downloaded font; whatever the message, it
 * schedules an adapter refresh on the UI thread and logs any failure in scheduling.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.CallBackInterface;

class FontTrackCallback implements CallBackInterface {
    final FontItemClickListener listener;

    FontTrackCallback(FontItemClickListener fontItemClickListener) {
        this.listener = fontItemClickListener;
    }

    @Override
    public Object callBack(Object msg) {
        try {
            this.listener.activity.runOnUiThread(new FontTrackRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
