/*
 * UI-thread task, posted from GLPageView.onSurfaceChanged, that closes all menus and the selection
 * popup and then pauses and resumes settings.
 */
package com.tallatix.android.view.reader.view;

class RefreshPageTask implements Runnable {

    final GLPageView page;

    RefreshPageTask(GLPageView page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.activity.getDialogManager().closeAllMenus(true);
        page.dismissSelectionPopup();
        page.pauseSettings();
        page.resumeSettings();
    }
}
