/*
 * Clears the owning MediaPageElement's controls when its PhotoBrowser closes, so the owner's next
 * tap builds a fresh browser.
 */
package com.tallatix.android.view.reader.element;

import com.tallatix.android.view.reader.view.controls.PhotoBrowser;

class ControlsDismissListener implements PhotoBrowser.CloseListener {
    final MediaPageElement owner;

    ControlsDismissListener(MediaPageElement owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
        owner.controls = null;
    }
}
