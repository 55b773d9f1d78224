/*
 * Runnable posted by the list view that runs one auto-scroll step, but only while no finger is
 * down, auto-scroll is on and canScroll allows it.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

class AutoScrollRunnable implements Runnable {
    final UpAndDownExpandableListView listView;

    AutoScrollRunnable(UpAndDownExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        if (!listView.touching && listView.autoScrolling && listView.canScroll()) {
            listView.autoScrollStep();
        }
    }
}
