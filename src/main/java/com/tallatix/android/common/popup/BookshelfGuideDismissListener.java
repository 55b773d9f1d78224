/*
 * Forwards the bookshelf guide dialog's dismissal, however it was closed, to the popup's listener
 * through onPopupDismissed.
 */
package com.tallatix.android.common.popup;

import android.content.DialogInterface;

class BookshelfGuideDismissListener implements DialogInterface.OnDismissListener {
    final BookshelfGuideDialog guide;

    BookshelfGuideDismissListener(BookshelfGuideDialog guide) {
        this.guide = guide;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        guide.listener.onPopupDismissed();
    }
}
