/*
 * Shows a book-store web page in a TDWebView that the fragment creates and adds to its layout. The
 * view first loads a local default page and then, if a URL was given, loads that URL 500 ms later.
 * Loads go through loadCurrentUrl, which may log in as a guest, makes a relative URL absolute and
 * falls back to a local error page when offline. loadWebUrl then swaps the host, makes sure a
 * session cookie exists and loads with optional headers. Helper classes in the package reach the
 * private load method through triggerLoad and the package-visible fields.
 */
package com.tallatix.android.view.bookstore;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.task.HeaderUtil;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TrackedFragment;
import com.tallatix.android.view.browser.UrlSchemeHandler;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.lightnovel.R;

import java.util.Map;

public class BookStoreWebFragment extends TrackedFragment {
    public static final String BUNDLE_KEY = "key";
    /**
     * Static, so once any instance finds a logged-in session, no fragment of this class does the
     * guest login check again for the rest of the process.
     */
    private static boolean loginChecked = false;
    ProgressBar progressBar;
    TDWebView webView;
    /**
     * Starts empty; newInstance or loadNewUrl sets it, and loadCurrentUrl rewrites it to its
     * absolute form.
     */
    private String url = "";
    long timeoutMillis = 10000;
    Handler handler = new Handler();
    /**
     * Holds the flag passed to the most recent loadCurrentUrl call.
     */
    boolean forceRefresh = false;
    /**
     * When run, reloads the web view on the UI thread, but only while the fragment is added and
     * its web view exists.
     */
    Runnable webReadyRunnable = new WebFragmentLoadRunnable(this);
    /**
     * Posted from onViewCreated to load the real URL after the default page.
     */
    private Runnable delayedLoadRunnable = new ReloadRunnable(this);

    // Lets the fragment's helper classes trigger the private load method
    static void triggerLoad(BookStoreWebFragment fragment, boolean forceRefresh) {
        fragment.loadCurrentUrl(forceRefresh);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The URL may be relative; loadCurrentUrl prefixes the base URL later.
     */
    public static BookStoreWebFragment newInstance(String url) {
        BookStoreWebFragment fragment = new BookStoreWebFragment();
        fragment.url = url;
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.label_choose_fragment, container, false);
        return view;
    }

    /**
     * Replaces the URL and forces a refresh. Offline it shows the error page instead, and
     * forceRefresh keeps its old value.
     */
    public void loadNewUrl(String url) {
        this.url = url;
        if (!AppUtil.getNetworkInfo().isConnectToNetwork()) {
            loadWebUrl("file:///android_asset/pages/error_page.html", null);
        } else {
            loadCurrentUrl(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ViewGroup parent = (ViewGroup) view.findViewById(R.id.parent);
        progressBar = (ProgressBar) parent.findViewById(R.id.bookstore_secondbrowser_title_pb);
        // Built with the application context rather than the activity.
        webView = new TDWebView(getActivity().getApplicationContext());
        if (Build.VERSION.SDK_INT >= 19) {
            ((WebView) webView.getWebView()).getSettings().setLoadsImagesAutomatically(true);
        } else {
            ((WebView) webView.getWebView()).getSettings().setLoadsImagesAutomatically(false);
        }
        // -1 by -1 is MATCH_PARENT in both directions, and index 0 draws the web view beneath the
        // parent's other children, such as the progress bar.
        parent.addView(webView, 0, new ViewGroup.LayoutParams(-1, -1));
        // The local default page shows at once. The real URL follows 500 ms later through
        // delayedLoadRunnable, and only when a URL was set.
        loadWebUrl("file:///android_asset/pages/default_page.html", null);
        if (!TextUtils.isEmpty(url)) {
            handler.postDelayed(delayedLoadRunnable, 500);
        }
        // The refresh listener, web clients and JavaScript bridge all get this fragment. Pages
        // reach the bridge through the TaduNative global.
        webView.setOnRefreshListener(new BrowserLoadListener(this));
        ((WebView) webView.getWebView()).setWebViewClient(new BookStoreWebViewClient(this));
        ((WebView) webView.getWebView()).setWebChromeClient(new BookStoreChromeClient(this));
        ((WebView) webView.getWebView()).addJavascriptInterface(new BookStoreJsInterface(this, (BaseActivity) getActivity()), "TaduNative");
    }

    /**
     * Same as loadNewUrl but keeps the current URL.
     */
    public void retryLoad() {
        if (!AppUtil.getNetworkInfo().isConnectToNetwork()) {
            loadWebUrl("file:///android_asset/pages/error_page.html", null);
        } else {
            loadCurrentUrl(true);
        }
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
    }

    /**
     * UrlSchemeHandler gets the URL first. If it does not handle it, the URL opens in a new page,
     * after a guest login when the user is not logged in. It always returns true, so every click
     * counts as handled.
     */
    final boolean handleUrlClick(String url) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (!UrlSchemeHandler.handleUrl((BaseActivity) getActivity(), url, new BookStoreCallBack(this))) {
            if (!ApplicationData.instance.getApiManager().isLoggedIn()) {
                new AccountManager().loginAsGuest(getActivity(), new ActivityUrlCallback(this, activity, url));
            } else {
                activity.openPage(url);
            }
        }
        return true;
    }

    /**
     * Clears the page, then reloads the current URL without forcing a refresh.
     */
    public void clearAndLoad() {
        webView.clearPage();
        loadCurrentUrl(false);
    }

    private void loadCurrentUrl(boolean forceRefresh) {
        // Does nothing while the fragment has no activity.
        if (getActivity() != null) {
            // A missing session or a logged-out state calls loginAsGuest on every load until a
            // check passes.
            if (!loginChecked) {
                if (TextUtils.isEmpty(ApplicationData.instance.getApiManager().getSessionId()) || !ApplicationData.instance.getApiManager().isLoggedIn()) {
                    try {
                        new AccountManager().loginAsGuest(getActivity(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    loginChecked = true;
                }
            }
            // A URL that isFullUrl rejects gets the base URL as a prefix. The field keeps the
            // prefixed form, so later loads reuse it.
            if (!AppUtil.isFullUrl(url)) {
                url = AppUtil.getBaseUrl() + url;
            }
            try {
                // Recorded before the network check, so it is set even when the error page is
                // shown.
                this.forceRefresh = forceRefresh;
                if (!AppUtil.getNetworkInfo().isConnectToNetwork() || TextUtils.isEmpty(url)) {
                    loadWebUrl("file:///android_asset/pages/error_page.html", null);
                } else {
                    loadWebUrl(url, HeaderUtil.buildHeaders(""));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * The two local asset pages skip host replacement and cookie checks. Every other URL has its
     * host replaced by the host service before its cookies are read.
     */
    final void loadWebUrl(String url, Map<String, String> extraHeaders) {
        if (!("file:///android_asset/pages/default_page.html".equals(url) || "file:///android_asset/pages/error_page.html".equals(url))) {
            url = ApplicationData.instance.getHostService().replaceHost(url);
            try {
                String cookies = CookieManager.getInstance().getCookie(url);
                // With no sessionid cookie the session is synced before loading.
                if (TextUtils.isEmpty(cookies) || !cookies.contains("sessionid=")) {
                    TDWebView.syncSessionCookie();
                }
            } catch (Exception e) {
                // A failure while reading cookies also triggers the session sync.
                TDWebView.syncSessionCookie();
            }
        }
        // Null headers use the plain loadUrl overload, which is how the local pages are always
        // loaded.
        if (extraHeaders == null) {
            ((WebView) webView.getWebView()).loadUrl(url);
        } else {
            ((WebView) webView.getWebView()).loadUrl(url, extraHeaders);
        }
    }
}
