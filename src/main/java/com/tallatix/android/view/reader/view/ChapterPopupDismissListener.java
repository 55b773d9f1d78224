/*
 * When the settings popup closes, this tells the page's settingsView that it is hidden. Any
 * exception, including one from a null settingsView, is printed and swallowed.
 */
package com.tallatix.android.view.reader.view;

import android.widget.PopupWindow;

class ChapterPopupDismissListener implements PopupWindow.OnDismissListener {

    final ReaderPageView page;

    ChapterPopupDismissListener(ReaderPageView page) {
        this.page = page;
    }

    @Override
    public void onDismiss() {
        try {
            page.settingsView.onHidden();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
