/*
 * Runnable that, once run, asks the activity reached through the holder's browser controller to
 * refresh.
 */
package com.tallatix.android.view.browser;

class BrowserRefreshRunnable implements Runnable {

    final BrowserHolder host;

    BrowserRefreshRunnable(BrowserHolder host) {
        super();
        this.host = host;
    }

    @Override
    public void run() {
        host.browser.activity.refresh();
    }

}
