/*
 * Web view client for the popup browser that takes over every navigation and keeps the activity's
 * state in step with page events. Dial and SMS links open system apps. Other URLs go to the URL
 * scheme handler, with a callback that routes results back into the activity, and URLs the handler
 * declines are opened by the activity. Page start restarts the load timeout and shows the progress
 * bar. Page finish fades the bar out, picks bottom bar visibility from the step count against
 * stepLimit, and records the URL and title. History updates advance the step count that drives
 * this.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;

@NBSInstrumented
class PopBrowserWebViewClient extends NBSWebViewClient {

    final PopBrowserActivity activity;

    PopBrowserWebViewClient(PopBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns true on every path, so the web view never loads a URL on its own; every load
        // goes through the activity or the scheme handler.
        super.shouldOverrideUrlLoading(view, url);
        // tel: 链接打开拨号
        if (url.startsWith("tel:")) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        } else if (url.startsWith("sms:")) {
            // 跳转到短信应用
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Strips the sms: prefix to leave the address; for example, sms:12345 gives the
            // address 12345.
            intent.putExtra("address", url.replace("sms:", ""));
            intent.setType("vnd.android-dir/mms-sms");
            activity.startActivity(intent);
            return true;
        } else {
            AppConstants.DEBUG_FLAG = true;
            // 处理url scheme
            boolean handled = UrlSchemeHandler.handleUrl(activity, url, new PopBrowserCallback(PopBrowserWebViewClient.this));
            // A false result means the scheme handler did not take the URL, so it is passed to the
            // activity's openUrl with false as the second argument.
            if (!handled) {
                // 未处理时加载该页面
                activity.openUrl(url, false);
            }
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Cleared on every page start, so a closeAllowed value set for an earlier page does not
        // carry over to this one.
        activity.closeAllowed = false;

        super.onPageStarted(view, url, favicon);

        // 重新计时
        activity.timeoutHandler.removeCallbacks(activity.timeoutRunnable);
        // Removing the pending runnable first makes the timeout count from this page start,
        // instead of leaving an earlier timer to fire as well.
        activity.timeoutHandler.postDelayed(activity.timeoutRunnable, activity.timeoutMillis);

        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(0);

        activity.pageStarted = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loading = false;
        activity.progressBar.startAnimation(activity.fadeOutAnim);

        // 显示或关闭底部按钮
        if (activity.step <= activity.stepLimit) {
            // The bar is hidden while step is at or below stepLimit; for example, step 2 with
            // limit 2 hides it, and step 3 shows it.
            activity.bottomBar.setVisibility(View.GONE);
        } else {
            activity.bottomBar.setVisibility(View.VISIBLE);
        }

        // 更新当前URL
        if (AppUtil.isFullUrl(url)) {
            // Only URLs that AppUtil.isFullUrl accepts replace currentUrl, which is the URL
            // PopBrowserHandler reloads.
            activity.currentUrl = url;
        }
        activity.titleView.setText(AppUtil.formatTitle(view.getTitle()));

        // Pairs with the true set in onPageStarted, so pageStarted is true only between a page's
        // start and its finish.
        activity.pageStarted = false;
        if (activity.webViewWrapper != null) {
            activity.webViewWrapper.refresh();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // 发生错误，停止loading
        activity.loading = false;
        activity.progressBar.startAnimation(activity.fadeOutAnim);

        // 加载错误页面
        if (activity.webViewWrapper != null) {
            ((WebView) activity.webViewWrapper.getView()).loadUrl("file:///android_asset/pages/error_page.html");
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        AppUtil.log("doUpdateVisitedHistory", url);
        // History entries recorded during a flagged load or a reload are not counted and skip
        // super, so step grows only for new navigations.
        if (activity.loading || isReload) {
            return;
        }

        activity.step++;

        // 到达默认页时调整步数上限
        if ("file:///android_asset/pages/default_page.html".equalsIgnoreCase(url)) {
            // On the default page stepLimit becomes 2, so the bottom bar is then shown only once
            // step reaches 3.
            activity.stepLimit = 2;
        }

        AppUtil.log("PopBrowserActivity", "step = " + activity.step);

        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView webview, Message dontResend, Message resend) {
        // Sends the resend message, so a page that was posted earlier is posted again without
        // asking the user.
        resend.sendToTarget();
        super.onFormResubmission(webview, dontResend, resend);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels the load, so a page with a certificate error is not shown.
        handler.cancel();
    }
}
