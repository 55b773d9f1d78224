/*
 * Runs on its own thread and, about once a second, asks the reader view to refresh its pages while
 * the owner's controlsVisible is set. It stops after the pass that sees progress at 100, and
 * exceptions inside a pass do not end the loop.
 */
package com.tallatix.android.view.reader.element;

import com.tallatix.android.view.reader.BookActivity;

class ProgressPoller implements Runnable {
    final MediaPageElement owner;

    ProgressPoller(MediaPageElement owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (owner.keepPolling) {
            if (owner.progress == 100)
                owner.keepPolling = false;

            try {
                if (owner.controlsVisible)
                    BookActivity.getInstance().getReaderView().updatePages(false);
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
