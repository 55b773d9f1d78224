/*
 * When the popup is dismissed, this releases the page's catalogView and then drops the reference.
 * The reference is dropped even if release threw or catalogView was already null.
 */
package com.tallatix.android.view.reader.view;

import android.widget.PopupWindow;

class MenuPopupDismissListener implements PopupWindow.OnDismissListener {

    final ReaderPageView page;

    MenuPopupDismissListener(ReaderPageView page) {
        this.page = page;
    }

    @Override
    public void onDismiss() {
        try {
            page.catalogView.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        page.catalogView = null;
    }
}
