/*
 * Chrome client for the favorites WebView. Its only behavior of its own is to suppress JavaScript
 * alerts; the progress and title callbacks just pass through to the base class.
 */
package com.tallatix.android.view.homepage.views;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * chromeClient
 *
 */
class BrowserChromeClient extends WebChromeClient {

    final FavoriteView fragment;

    BrowserChromeClient(FavoriteView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("BookStoreBrowerFragment", message);
        // Logs the alert text, cancels the JsResult and returns true, so the page's alert()
        // returns without any dialog being shown.
        result.cancel();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
