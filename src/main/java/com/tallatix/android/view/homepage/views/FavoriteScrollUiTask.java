/*
 * Runs on the UI thread and ends the web view's pull-to-refresh state for the owning FavoriteView.
 */
package com.tallatix.android.view.homepage.views;

class FavoriteScrollUiTask implements Runnable {
    final FavoriteScrollTask parent;

    FavoriteScrollUiTask(FavoriteScrollTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.favorite.webView.completeRefresh();
    }
}
