/*
 * Pull-to-refresh listener for the web fragment: a refresh hides the progress bar and calls
 * clearAndLoad, and load-more does nothing.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.tallatix.android.view.browser.customControls.BrowserControlListener;

class BrowserLoadListener implements BrowserControlListener {
    final BookStoreWebFragment fragment;

    BrowserLoadListener(BookStoreWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.progressBar.setVisibility(View.INVISIBLE);
        this.fragment.clearAndLoad();
    }

    @Override
    public void onLoadMore() {
    }
}
