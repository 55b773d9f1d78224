/*
 * Chrome client for the pop-up browser's WebView that leaves progress updates to the default
 * handling and turns JavaScript alerts into log lines.
 */
package com.tallatix.android.view.browser;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {

    final PopBrowserController browser;

    BrowserChromeClient(PopBrowserController browser) {
        this.browser = browser;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("RdoBrowser", message);
        // Cancelling the JsResult and returning true marks the alert as handled, so no alert
        // dialog appears and the page's script carries on as if it were dismissed.
        result.cancel();
        return true;
    }

}
