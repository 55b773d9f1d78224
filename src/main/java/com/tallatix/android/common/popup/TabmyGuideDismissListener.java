/*
 * Forwards any close of the tab guide dialog to the popup's listener through onPopupDismissed.
 */
package com.tallatix.android.common.popup;

import android.content.DialogInterface;

class TabmyGuideDismissListener implements DialogInterface.OnDismissListener {
    final TabmyGuideDialog guide;

    TabmyGuideDismissListener(TabmyGuideDialog guide) {
        this.guide = guide;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        guide.listener.onPopupDismissed();
    }
}
