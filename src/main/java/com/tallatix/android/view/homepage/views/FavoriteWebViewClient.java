/*
 * Routes a bookstore web view's navigation and page events back to FavoriteView. Links are taken
 * over instead of loaded in place. Each page start posts an EventBus event and restarts a
 * 10-second timer that ends the refresh indicator. Page finish or error ends the indicator
 * directly, and an error also switches to the bundled error page.
 */
package com.tallatix.android.view.homepage.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import org.greenrobot.eventbus.EventBus;

class FavoriteWebViewClient extends NBSWebViewClient {

    final FavoriteView favorite;

    FavoriteWebViewClient(FavoriteView favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // tel: links open the dialer; everything else is handled by FavoriteView.
        if (url.startsWith("tel:")) {// 拨打电话
            favorite.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        } else if (favorite.handleUrl(url)) {//页面跳转
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The bundled placeholder does not count as the bookstore view being filled.
        if (null != url && !TextUtils.equals("file:///android_asset/pages/default_page.html", url)) {
            EventBus.getDefault().post("event_bookstore_view_inflate");
        }
        // Removing before posting keeps a single pending timeout, measured from the latest page
        // start.
        favorite.handler.removeCallbacks(favorite.scrollTask);
        favorite.handler.postDelayed(favorite.scrollTask, 10000);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Switches images back on where FavoriteView deferred them on versions before KitKat.
        if (!((WebView) favorite.webView.getWebView()).getSettings().getLoadsImagesAutomatically()) {
            ((WebView) favorite.webView.getWebView()).getSettings().setLoadsImagesAutomatically(true);
        }
        favorite.webView.completeRefresh();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Loading the error page also sets its tag, so the next onShow retries loadFavorites.
        favorite.loadPage("file:///android_asset/pages/error_page.html");
        favorite.webView.completeRefresh();
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Sends the resend message so a resubmitted form is posted again without asking.
        resend.sendToTarget();
        super.onFormResubmission(view, dontResend, resend);
    }
}
