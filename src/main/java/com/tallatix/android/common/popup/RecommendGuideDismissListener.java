/*
 * Forwards any close of the recommend guide dialog to the popup's listener through
 * onPopupDismissed.
 */
package com.tallatix.android.common.popup;

import android.content.DialogInterface;

class RecommendGuideDismissListener implements DialogInterface.OnDismissListener {

    final RecommendGuideDialog guide;

    RecommendGuideDismissListener(RecommendGuideDialog guide) {
        this.guide = guide;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        guide.listener.onPopupDismissed();
    }
}
