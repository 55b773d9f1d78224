/*
 * Receives the completion callback of a download that was restarted because a font's file was
 * missing, and hands the font list refresh to the UI thread.
 */
package com.tallatix.android.view.readbook.menu;

import com.tallatix.android.model.CallBackInterface;

class FontDownloadCallback implements com.tallatix.android.model.CallBackInterface {

    final FontItemClickListener owner;

    FontDownloadCallback(FontItemClickListener o) {
        owner = o;
    }

    @Override
    public Object callBack(Object jsonData) {
        // runOnUiThread runs the refresh on the main thread whatever thread calls back. Any
        // exception is only printed, and null is always returned.
        try {
            owner.menu.readActivity.runOnUiThread(new FontDownloadUiRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
