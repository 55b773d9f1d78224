/*
 * Web view client that drives the book store fragment's loading state. tel: links open the dialer,
 * and every other link is handed to the fragment's handleUrlClick. Each page start resets the
 * progress bar and restarts a timeout on the fragment's handler. A finished page updates the
 * activity title and ends the refresh, and a load error swaps in a bundled error page.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tallatix.android.common.util.AppUtil;

@NBSInstrumented
class BookStoreWebViewClient extends NBSWebViewClient {
    final BookStoreWebFragment fragment;

    BookStoreWebViewClient(BookStoreWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        }
        return this.fragment.handleUrlClick(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Every page except the bundled default page posts an event bus notice that the store view
        // has been filled.
        if(url != null && !TextUtils.equals("file:///android_asset/pages/default_page.html", url)) {
            org.greenrobot.eventbus.EventBus.getDefault().post("event_bookstore_view_inflate");
        }

        // The bar is shown only when the fragment has forceRefresh set; otherwise the page loads
        // with the bar hidden.
        if(this.fragment.forceRefresh) {
            this.fragment.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.fragment.progressBar.setVisibility(View.INVISIBLE);
        }

        this.fragment.progressBar.setProgress(0);
        // Removing the pending runnable first keeps a single timeout alive, so each page start
        // restarts the timeoutMillis countdown instead of adding a second one.
        this.fragment.handler.removeCallbacks(this.fragment.webReadyRunnable);
        this.fragment.handler.postDelayed(this.fragment.webReadyRunnable, this.fragment.timeoutMillis);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // If automatic image loading is off, it is switched back on once the page has finished.
        if(!((WebView)this.fragment.webView.getWebView()).getSettings().getLoadsImagesAutomatically()) {
            ((WebView)this.fragment.webView.getWebView()).getSettings().setLoadsImagesAutomatically(true);
        }

        // The host activity is cast to BookLabelChooseActivity, and the page title is passed
        // through formatTitle before it is shown.
        if(this.fragment.getActivity() != null) {
            ((BookLabelChooseActivity)this.fragment.getActivity()).updateTitle(AppUtil.formatTitle(view.getTitle()));
        }
        this.fragment.progressBar.setVisibility(View.INVISIBLE);
        this.fragment.webView.completeRefresh();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.fragment.progressBar.setVisibility(View.INVISIBLE);
        this.fragment.loadWebUrl("file:///android_asset/pages/error_page.html", null);
        this.fragment.webView.completeRefresh();
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Sending the resend message posts the form data again without asking the user.
        resend.sendToTarget();
        super.onFormResubmission(view, dontResend, resend);
    }
}
