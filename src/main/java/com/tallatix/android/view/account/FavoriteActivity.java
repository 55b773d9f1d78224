/*
 * Shows the user's book list as a server web page in a WebView, with JavaScript on and
 * FavoriteWebViewClient handling links.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.webkit.WebView;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.lightnovel.R;

/**
 * 我的书单：服务器上的书单页面。
 */
public class FavoriteActivity extends BaseActivity {

    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        findViewById(R.id.favorite_back).setOnClickListener(new FavoriteBackClickListener(this));
        webView = (WebView) findViewById(R.id.favorite_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new FavoriteWebViewClient(this));
        // The session cookie is synced before the first loadUrl so that request already carries
        // the login session.
        TDWebView.syncSessionCookie();
        webView.loadUrl(AppUtil.buildUrl("/android/myFavorite/"));
    }
}
