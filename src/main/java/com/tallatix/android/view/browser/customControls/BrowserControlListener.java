/*
 * Callbacks from a pull-to-refresh view: a pull down at the top, or a pull up at the end.
 */
package com.tallatix.android.view.browser.customControls;

/**
 * Told when a pull-to-refresh view is pulled down to refresh, or asks for more at its end.
 */
public interface BrowserControlListener {
    void onRefresh();

    void onLoadMore();
}
