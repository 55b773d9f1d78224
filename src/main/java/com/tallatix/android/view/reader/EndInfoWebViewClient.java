/*
 * WebView client for the end-info page that takes over every link. tel: URLs open the dialer, URLs
 * the scheme handler accepts are handled there, and all others are opened by the current
 * BookActivity instance. Load errors hide the web view, and form resubmissions are always resent.
 */
package com.tallatix.android.view.reader;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tallatix.android.view.browser.UrlSchemeHandler;

@NBSInstrumented
class EndInfoWebViewClient extends NBSWebViewClient {

    final BookEndInfoActivity activity;

    EndInfoWebViewClient(BookEndInfoActivity a) {
        activity = a;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        // tel: links open the dialer.
        if (url.startsWith("tel:")) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        }

        // Returning true on every path keeps the WebView itself from loading any URL.
        if (!UrlSchemeHandler.handleUrl(activity, url,
                new EndInfoUrlCallback(this)))
            com.tallatix.android.view.reader.BookActivity.getInstance().openUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend,
                                   Message resend) {
        // resend is sent before super runs, so the form is posted again without the user being
        // asked.
        resend.sendToTarget();
        super.onFormResubmission(view, dontResend, resend);
    }
}
