/*
 * Starts the delayed second and third ripples of the guide popup.
 */
package com.tallatix.android.view.reader;

import android.os.Handler;
import android.os.Message;

class WaveHandler extends Handler {
    final BottomPopupWindow popup;

    WaveHandler(BottomPopupWindow bottomPopupWindow) {
        this.popup = bottomPopupWindow;
    }

    @Override
    public void handleMessage(Message message) {
        // Cases 2 and 3 match WAVE2_MESSAGE and WAVE3_MESSAGE in BottomPopupWindow; any other
        // message is ignored.
        switch (message.what) {
            case 2:
                popup.wave2.startAnimation(popup.wave2Animation);
                return;
            case 3:
                popup.wave3.startAnimation(popup.wave3Animation);
                return;
            default:
                return;
        }
    }
}
