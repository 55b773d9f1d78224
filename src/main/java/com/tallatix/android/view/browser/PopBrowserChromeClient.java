/*
 * Mirrors web view load progress into the activity's progress bar and suppresses JavaScript
 * alerts. An alert's message is only logged, and the alert is cancelled and reported as handled,
 * so no dialog is shown.
 */
package com.tallatix.android.view.browser;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PopBrowserChromeClient extends WebChromeClient {
    final PopBrowserActivity activity;

    PopBrowserChromeClient(PopBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        Log.i("PopBrowserActivity", message);
        result.cancel();
        return true;
    }
}
