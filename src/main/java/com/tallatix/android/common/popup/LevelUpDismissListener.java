/*
 * Reports the level-up dialog's dismissal to the popup's listener, and skips the call when no
 * listener is set.
 */
package com.tallatix.android.common.popup;

import android.content.DialogInterface;

class LevelUpDismissListener implements DialogInterface.OnDismissListener {
    final LevelUpDialog owner;

    LevelUpDismissListener(LevelUpDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner.listener != null) {
            owner.listener.onPopupDismissed();
        }
    }
}
