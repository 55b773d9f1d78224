/*
 * Reacts to the list view's auto-scroll callback: a pending auto-scroll is consumed and performed;
 * otherwise any pending load is flushed and the chapters are marked ready.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.view.reader.view.animation.upanddown.UpAndDownExpandableListView;

class UpAndDownListener implements UpAndDownExpandableListView.AutoScrollListener {
    final BookActivity activity;

    UpAndDownListener(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoScroll() {
        if (activity.autoScrollPending) {
            // Cleared before performing, so the next callback takes the other branch unless a
            // scroll is requested again.
            activity.autoScrollPending = false;
            activity.performAutoScroll();
        } else {
            if (activity.hasPendingLoad) {
                activity.flushPendingLoad();
            }
            activity.chaptersReady = true;
        }
    }
}
