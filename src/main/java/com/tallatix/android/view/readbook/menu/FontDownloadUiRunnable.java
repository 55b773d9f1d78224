/*
 * Runs on the UI thread and refreshes the menu's font adapter, reaching it through callback, click
 * listener and menu in turn.
 */
package com.tallatix.android.view.readbook.menu;

class FontDownloadUiRunnable implements Runnable {

    final FontDownloadCallback owner;

    FontDownloadUiRunnable(FontDownloadCallback o) {
        owner = o;
    }

    @Override
    public void run() {
        // When the adapter is null the run does nothing.
        if (owner.owner.menu.fontAdapter != null)
            owner.owner.menu.fontAdapter.refresh();
    }

}
