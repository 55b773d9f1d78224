/*
 * Animates the loading dialog's title by showing one, two or three dots in turn, every 700 ms.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.os.Handler;
import android.os.Message;

class LoadingDotsHandler extends Handler {

    final LoadingDialog dialog;

    LoadingDotsHandler(LoadingDialog aDialog) {
        dialog = aDialog;

    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what counts up from 0, so what % 3 cycles: 3 shows one dot, 4 shows two and 5 shows
        // three.
        switch (msg.what % 3) {
            case 0:
                dialog.titleText.setText(".");
                break;
            case 1:
                dialog.titleText.setText("..");
                break;
            case 2:
                dialog.titleText.setText("...");
                break;
        }
        dialog.dotIndex++;
        // Reposting with the incremented index keeps the loop going until dismiss removes the
        // message.
        sendEmptyMessageDelayed(dialog.dotIndex, 700);

    }


}
