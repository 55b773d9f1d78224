/*
 * Connects the list's pull-to-refresh gesture to the shelf's update check; load-more requests are
 * ignored.
 */
package com.tallatix.android.view.homepage.views;

import com.tallatix.android.view.browser.customControls.BrowserControlListener;

class BookShelfRefreshListener implements BrowserControlListener {

    final BookShelfView shelf;
    BookShelfRefreshListener(BookShelfView shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onRefresh() {
        shelf.checkUpdate();
    }

    @Override
    public void onLoadMore() {

    }

}
