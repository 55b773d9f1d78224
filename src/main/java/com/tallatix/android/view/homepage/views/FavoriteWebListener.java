/*
 * Routes the web view's pull-to-refresh to reloadPage, which clears the page and reloads with the
 * same base URL; load-more does nothing.
 */
package com.tallatix.android.view.homepage.views;

import com.tallatix.android.view.browser.customControls.BrowserControlListener;

class FavoriteWebListener implements BrowserControlListener {

    final FavoriteView favorite;
    FavoriteWebListener(FavoriteView favorite) {
        this.favorite = favorite;
    }

    @Override
    public void onRefresh() {
        favorite.reloadPage();
    }

    @Override
    public void onLoadMore() {

    }
}
