/*
 * Handler bound to the given looper. For each non-null message it passes the what code to the book
 * activity's onMessage, reached through the host object, and then runs the default handling.
 */
package com.tallatix.android.view.reader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ReaderMessageHandler extends android.os.Handler {

    final BookActivity.ReaderMessageHost host;

    ReaderMessageHandler(BookActivity.ReaderMessageHost h, android.os.Looper loop) {
        super(loop);
        host = h;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            host.activity.onMessage(msg.what);
            super.handleMessage(msg);
        }
    }

}
