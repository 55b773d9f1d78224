/*
 * Listens to an image view's state changes and reacts only to STATE_ENLARGE, by closing its
 * PhotoBrowser; all other states are ignored.
 */
package com.tallatix.android.view.reader.view.controls;

/**
 * Closes the browser once the image has shrunk back to its place on the page.
 */
class PhotoStateListener implements MyImageView.StateListener {
    final PhotoBrowser browser;

    PhotoStateListener(PhotoBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onStateChanged(int state) {
        // ENLARGE is the state a finished shrink leaves: the image is back on the page
        if (state == MyImageView.STATE_ENLARGE) {
            browser.close();
        }
    }
}
