/*
 * WebView client for the pop-up browser controller that keeps navigation in the controller's hands
 * and keeps the controller's page state in step with the WebView. As pages start, finish, fail or
 * enter history it writes the controller's loadFinished, reloading, referer and historyDepth
 * fields. It also ends the pull-to-refresh wrapper's refresh and shows a bundled error page on
 * failure.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tallatix.android.common.util.AppUtil;

@NBSInstrumented
class BrowserWebViewClient extends NBSWebViewClient {

    final PopBrowserController browser;

    BrowserWebViewClient(PopBrowserController browser) {
        this.browser = browser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any URL beginning with "tel" opens the dialer; SMS links open the messaging
        // app, and everything else is routed through the controller instead of being loaded
        // directly.
        if (url.startsWith("tel")) {
            browser.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        } else if (url.startsWith("sms:")) {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            // The "sms:" prefix is removed so the address extra holds only the number, e.g.
            // "sms:12345" gives "12345".
            sendIntent.putExtra("address", url.replace("sms:", ""));
            sendIntent.setType("vnd.android-dir/mms-sms");
            browser.activity.startActivity(sendIntent);
        } else {
            browser.loadPageUrl(url);
        }

        // Returning true on every branch stops the WebView from loading the URL itself; in this
        // method loadPageUrl is the only way a link other than tel or sms gets loaded.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        AppUtil.log("wb", "RdoBrowser:" + url);
        super.onPageStarted(view, url, favicon);
        // loadFinished is set true when a page starts and false in onPageFinished, so it reads
        // true while a load is in progress.
        browser.loadFinished = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Clearing reloading here lets doUpdateVisitedHistory count later navigations again.
        browser.reloading = false;

        browser.webView.completeRefresh();

        // The URL that just finished is kept on the controller as referer.
        browser.referer = url;
        browser.loadFinished = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        browser.reloading = false;
        ((WebView) browser.webView.getRefreshableView()).loadUrl("file:///android_asset/pages/error_page.html");
        browser.showNetworkError();
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);

        // History updates made while reloading is true are not counted, so a reload does not grow
        // historyDepth; each other update adds one.
        if (!browser.reloading) {
            browser.historyDepth++;
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Sending the resend message resubmits the form data without asking the user.
        resend.sendToTarget();
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels the load instead of proceeding.
        handler.cancel();
    }

}
