/*
 * On any close of the new-user gift dialog, it first notifies the popup's listener and then calls
 * release() on the popup.
 */
package com.tallatix.android.common.popup;

import android.content.DialogInterface;

class NoviceGiftDismissListener implements DialogInterface.OnDismissListener {
    final NoviceGiftDialog owner;

    NoviceGiftDismissListener(NoviceGiftDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.listener.onPopupDismissed();
        owner.release();
    }
}
