/*
 * Listener for events raised by the points web page. Login, share and copy-code events are
 * ignored, and only a local refresh acts, by calling loadDetail(true) on the credits activity.
 */
package com.tallatix.android.view.account;

import android.webkit.WebView;

class CreditsWebViewCallback implements CreditsDuiBaActivity.CreditsListener

 {
    final CreditsActivity activity;

     CreditsWebViewCallback(final CreditsActivity activity) {
         this.activity = activity;
    }

    @Override
    public void onLoginClick(final WebView webView, final String s) {
    }

    @Override
    public void onShareClick(final WebView webView, final String s, final String s2, final String s3, final String s4) {
    }

    @Override
    public void onCopyCode(final WebView webView, final String s) {
    }

    @Override
    public void onLocalRefresh(final WebView webView, final String s) {
        this.activity.loadDetail(true);
    }
}
