/*
 * Delayed task that FavoriteView.onShow posts after 800 ms. It calls refresh, which rebuilds the
 * URL and loads the page.
 */
package com.tallatix.android.view.homepage.views;

/**
 * 页面刷新响应动作
 */
class FavoriteReloadTask implements Runnable {
    final FavoriteView favorite;

    FavoriteReloadTask(FavoriteView favorite) {
        this.favorite = favorite;
    }

    @Override
    public void run() {
        favorite.refresh();
    }
}
