/*
 * Handler on the given looper that passes each non-null message's what code to the reader
 * controller, reached through the owning UiHandler's activity. The message then goes on to the
 * default Handler handling.
 */
package com.tallatix.android.view.readbook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageDispatchHandler extends Handler {
    final MyBookActivity.UiHandler owner;

    MessageDispatchHandler(MyBookActivity.UiHandler uiHandler, Looper looper) {
        super(looper);
        this.owner = uiHandler;
    }

    @Override
    public void handleMessage(Message message) {
        if (message != null) {
            this.owner.activity.readerController.onMessage(message.what);
            super.handleMessage(message);
        }
    }
}
