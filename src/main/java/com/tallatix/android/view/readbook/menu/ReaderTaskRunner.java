/*
 * Runnable that refreshes the menu's fontAdapter, reached through the callback's owner, and does
 * nothing while that adapter is null.
 */
package com.tallatix.android.view.readbook.menu;

class ReaderTaskRunner implements Runnable {
    final FontSelectCallback owner;

    ReaderTaskRunner(FontSelectCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        if (owner.owner.menu.fontAdapter != null) {
            owner.owner.menu.fontAdapter.refresh();
        }
    }
}
