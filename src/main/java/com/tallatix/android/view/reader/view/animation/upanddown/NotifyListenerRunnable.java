/*
 * Runnable that calls the list view's auto-scroll listener when one is set; the view posts it
 * shortly after scrolling goes idle.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

class NotifyListenerRunnable implements Runnable {
    final UpAndDownExpandableListView listView;

    NotifyListenerRunnable(UpAndDownExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        if (listView.autoScrollListener != null) {
            listView.autoScrollListener.onAutoScroll();
        }
    }
}
