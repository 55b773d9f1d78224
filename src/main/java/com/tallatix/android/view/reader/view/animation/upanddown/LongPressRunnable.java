/*
 * Posted on touch-down after the long-press delay; it ends the touch and tap state so release
 * won't click, refreshes the visible lines, then opens the text-selection overlay if canScroll
 * allows.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

class LongPressRunnable implements Runnable {
    final UpAndDownExpandableListView listView;

    LongPressRunnable(UpAndDownExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.touching = false;
        listView.tapPending = false;
        listView.updateChapterList();
        if (listView.canScroll()) {
            listView.showHoldDown();
        }
    }
}
