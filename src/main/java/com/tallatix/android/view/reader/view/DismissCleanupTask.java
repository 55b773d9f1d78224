/*
 * Closes the page's settings popup if one is open, then drops both the popup and settingsView
 * references. Exceptions are printed and swallowed.
 */
package com.tallatix.android.view.reader.view;

class DismissCleanupTask implements Runnable {

    final ReaderPageView page;

    DismissCleanupTask(ReaderPageView page) {
        this.page = page;
    }

    @Override
    public void run() {
        try {
            if (page.settingsPopup != null) {
                page.settingsPopup.dismiss();
            }
            page.settingsPopup = null;
            page.settingsView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
