/*
 * Waits for a layout pass of the static PhotoBrowser.imageView, then unregisters itself and stores
 * the container's on-screen top in browser.offset.
 */
package com.tallatix.android.view.reader.view.controls;

import android.view.ViewTreeObserver;

/**
 * Runs once the loaded image is laid out: records how far the dialog's content sits below the top
 * of the screen, then stops listening.
 */
class PhotoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PhotoBrowser browser;

    PhotoLayoutListener(PhotoBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onGlobalLayout() {
        // With no image view there is nothing to unregister from, so the listener stays
        // registered.
        if (PhotoBrowser.imageView == null) {
            return;
        }
        PhotoBrowser.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] location = new int[2];
        browser.container.getLocationOnScreen(location);
        browser.offset = location[1];
    }
}
