/*
 * Hosts a WebView inside the pull-to-refresh base, with JavaScript and DOM storage switched on. A
 * pull may start only when the page is scrolled to its top. The static helpers act on state that
 * every WebView of the process shares, not on one view. syncSessionCookie copies the API session
 * id into the cookie store for the base URL, so pages see the session only after it has run.
 * clearCache deletes the WebView databases and cache directories.
 */
package com.tallatix.android.view.browser.customControls;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtil;

import java.io.File;

/**
 * 下拉刷新的网页: a WebView under a pull-to-refresh header. The pages of the app's server read the
 * user's session from the "sessionid" cookie, which syncSessionCookie puts in.
 */
public class TDWebView extends PullToRefreshBase {

    public TDWebView(Context context) {
        super(context);
    }

    public TDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        // A new WebView is built on each call with its vertical scroll bar hidden; getWebView
        // casts back whatever this returns.
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        return webView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // A scrollY of 0 means nothing of the page lies above the top edge. At scrollY 120, for
        // example, the touch scrolls the page instead of starting a pull.
        return getWebView().getScrollY() <= 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        // Pull-up is never offered, whatever the scroll position.
        return false;
    }

    public WebView getWebView() {
        // The cast expects the refreshable view to be the WebView built in createRefreshableView.
        return (WebView) getRefreshableView();
    }

    public void reload() {
        getWebView().reload();
    }

    /**
     * Before a page is loaded anew: what is still loading stops, and the pages seen so far are
     * forgotten, so back does not step through the old copies.
     */
    public void clearPage() {
        getWebView().stopLoading();
        getWebView().clearHistory();
    }

    /**
     * Gives the web pages the signed-in user's session as the "sessionid" cookie of the server.
     */
    public static void syncSessionCookie() {
        String sessionId = ApplicationData.instance.getApiManager().getSessionId();
        // A null or empty session id writes nothing, so a sessionid cookie that is already stored
        // stays as it was.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager is one shared instance, so accepting cookies here applies to every WebView
        // of the process, and it is switched on before the cookie is set.
        cookieManager.setAcceptCookie(true);
        // Only name=value is given, with no path or expiry, and it is stored for the base URL.
        cookieManager.setCookie(AppUtil.getBaseUrl(), "sessionid=" + sessionId);
        // From API 21, flush writes the cookie store to disk. Older releases need a
        // CookieSyncManager created on the application context and its sync call instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(ApplicationData.instance).sync();
        }
    }

    /**
     * Drops the pages and files the WebViews have cached, so pages load afresh for a new user.
     */
    public static void clearCache() {
        // deleteDatabase returns false when a database is missing and the result is ignored, so
        // calling this twice does no harm.
        ApplicationData.instance.deleteDatabase("webview.db");
        ApplicationData.instance.deleteDatabase("webviewCache.db");
        deleteFiles(new File(ApplicationData.instance.getCacheDir(), "webviewCache"));
        deleteFiles(new File(ApplicationData.instance.getCacheDir(), "org.chromium.android_webview"));
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete fails on a
     * directory that is not empty. listFiles gives null for a plain file or a missing path, which
     * ends the recursion, and a failed delete is ignored.
     */
    private static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }
}
