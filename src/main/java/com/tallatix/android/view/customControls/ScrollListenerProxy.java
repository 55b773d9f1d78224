/*
 * Sits between an AbsListView and ObservableListView. It reads the list's onScrollListener field
 * on every event, so a listener assigned after this proxy was made still receives calls.
 */
package com.tallatix.android.view.customControls;

import android.widget.AbsListView;

/**
 * Redirects scroll events to the ObservableListView's own OnScrollListener, and notifies
 * the ObservableListView after each scroll.
 */
/* package */class ScrollListenerProxy implements AbsListView.OnScrollListener {

    final ObservableListView listView;

    /* package */ScrollListenerProxy(ObservableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        // With no listener set, a state change does nothing at all.
        if (listView.onScrollListener != null) {
            listView.onScrollListener.onScrollStateChanged(absListView, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView.onScrollListener != null) {
            listView.onScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Runs on every onScroll, even without a listener, and only after the forwarded call has
        // returned.
        listView.notifyScroll();
    }
}
