/*
 * Timeout task posted 10 seconds after each page start. If the web view still exists, it hands the
 * end-of-refresh call to the UI thread through FavoriteScrollUiTask.
 */
package com.tallatix.android.view.homepage.views;

/**
 * 解除转动设置定时任务
 */
class FavoriteScrollTask implements Runnable {

    final FavoriteView favorite;

    FavoriteScrollTask(FavoriteView favorite) {
        this.favorite = favorite;
    }

    @Override
    public void run() {
        if (null != favorite.webView && null != favorite.webView.getWebView()) {
            favorite.activity.runOnUiThread(new FavoriteScrollUiTask(this));
        }
    }
}
