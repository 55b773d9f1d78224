/*
 * Chrome client for the book store web view that copies page load progress into the fragment's
 * progress bar and turns JavaScript alerts into log lines.
 */
package com.tallatix.android.view.bookstore;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BookStoreChromeClient extends WebChromeClient {
    final BookStoreWebFragment fragment;

    BookStoreChromeClient(BookStoreWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        this.fragment.progressBar.setProgress(progress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("BookStoreBrowerFragment", message);
        // Cancelling the result and returning true marks the alert as handled here, so no dialog
        // appears and the page script carries on.
        result.cancel();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
