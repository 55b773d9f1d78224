/*
 * Hosts a TDWebView in a pop-up browser screen and routes navigation through loadPage, which
 * resolves relative URLs, checks the network and adds request headers. step and stepLimit decide
 * whether Back walks the web history or closes the screen. finishPopup hands currentUrl to the
 * callback stored in ApplicationData under the intent's callbackkey. EventBus string events close
 * or refresh the screen, and sessionHandler is sent a message on restart. Pending timeout and
 * handler work is cancelled in onDestroy.
 */
package com.tallatix.android.view.browser;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.HeaderUtil;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.TaduNativeInterface;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 弹出的网页浏览器：标题取自网页，顶部进度条，页面里的 tadu: 链接交给 UrlSchemeHandler，
 * 走过两步以上时显示底部的后退栏。启动时带 url、tilte（标题）、isfinishactivity、callbackkey。
 */
public class PopBrowserActivity extends BaseActivity implements View.OnClickListener {

    static final String DEFAULT_PAGE = "file:///android_asset/pages/default_page.html";
    /**
     * Served from the app's assets, so it shows even with no network.
     */
    static final String ERROR_PAGE = "file:///android_asset/pages/error_page.html";

    boolean closeAllowed = true;
    boolean confirmClose = false;
    boolean keepOpen = false;
    boolean loading = false;
    boolean pageStarted = false;
    String currentUrl;
    int step = 0;
    int stepLimit = 1;
    Handler timeoutHandler = new Handler();
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // 超时还没加载完，换成出错页
            if (loading && webViewWrapper != null) {
                loading = false;
                webViewWrapper.getView().stopLoading();
                webViewWrapper.getView().loadUrl(ERROR_PAGE);
            }
        }
    };
    long timeoutMillis = 10000;
    ProgressBar progressBar;
    Animation fadeOutAnim;
    View bottomBar;
    TextView titleView;
    WebViewWrapper webViewWrapper;
    private PopBrowserHandler sessionHandler;
    private long callbackKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_browser);
        titleView = (TextView) findViewById(R.id.pop_browser_title);
        progressBar = (ProgressBar) findViewById(R.id.pop_browser_progress);
        bottomBar = findViewById(R.id.pop_browser_bottom_bar);
        findViewById(R.id.pop_browser_back).setOnClickListener(this);
        findViewById(R.id.pop_browser_close).setOnClickListener(this);
        findViewById(R.id.pop_browser_history_back).setOnClickListener(this);
        findViewById(R.id.pop_browser_refresh).setOnClickListener(this);
        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(500);
        fadeOutAnim.setFillAfter(true);
        sessionHandler = new PopBrowserHandler(this);

        // Inserted at index 0, so it is drawn beneath any other children of the content
        // FrameLayout.
        TDWebView tdWebView = new TDWebView(getApplicationContext());
        ((FrameLayout) findViewById(R.id.pop_browser_content)).addView(tdWebView, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViewWrapper = new WebViewWrapper(tdWebView);
        WebView webView = webViewWrapper.getView();
        webView.setWebViewClient(new PopBrowserWebViewClient(this));
        webView.setWebChromeClient(new PopBrowserChromeClient(this));
        // The anonymous TaduNativeInterface subclass is exposed to page scripts under the name
        // "TaduNative".
        webView.addJavascriptInterface(new TaduNativeInterface(this) {
        }, "TaduNative");

        Bundle extras = getIntent().getExtras();
        String url = extras == null ? null : extras.getString("url");
        String title = extras == null ? null : extras.getString("tilte");
        // Without the extra the key is 0, and finishPopup then looks up 0.
        callbackKey = extras == null ? 0 : extras.getLong("callbackkey", 0);
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        EventBus.getDefault().register(this);
        // With no url the error page loads without setting currentUrl, so onRestart sends nothing
        // to sessionHandler.
        if (TextUtils.isEmpty(url)) {
            webView.loadUrl(ERROR_PAGE);
        } else {
            loadPage(url);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 回到浏览器（例如登录之后）时重新检查会话并刷新
        if (!TextUtils.isEmpty(currentUrl))
            sessionHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        timeoutHandler.removeCallbacks(timeoutRunnable);
        // Both removals keep the timeout and any queued handler messages from running after the
        // activity is gone.
        sessionHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if ("event_pop_browser_close".equals(event)) {
            finishPopup();
        } else if ("event_pop_browser_refresh".equals(event)) {
            // The refresh event runs a PopBrowserRefreshCallback with a null argument.
            new PopBrowserRefreshCallback(this).callBack(null);
        }
    }

    /**
     * 加载网页：相对路径补上服务器地址，换成解析好的主机，带上请求头
     */
    void loadPage(String url) {
        if (TextUtils.isEmpty(url))
            return;
        // Anything not already a full URL and not file: or javascript: is made absolute by
        // AppUtil.buildUrl.
        if (!AppUtil.isFullUrl(url) && !url.startsWith("file:") && !url.startsWith("javascript:"))
            url = AppUtil.buildUrl(url);
        // currentUrl keeps the address from before host replacement, so reloadPage passes through
        // replacement and headers again.
        currentUrl = url;
        loading = true;
        // Local and script URLs load as they are, with no network check and no headers.
        if (url.startsWith("file:") || url.startsWith("javascript:")) {
            webViewWrapper.getView().loadUrl(url);
        } else if (!AppUtil.getNetworkInfo().isConnectToNetwork()) {
            // Offline, loading is cleared at once and the error page is shown instead of the
            // request.
            loading = false;
            webViewWrapper.getView().loadUrl(ERROR_PAGE);
        } else {
            webViewWrapper.getView().loadUrl(ApplicationData.instance.getHostService().replaceHost(url),
                    HeaderUtil.buildHeaders(""));
        }
    }

    void reloadPage() {
        loadPage(currentUrl);
    }

    /**
     * 重新开始计步：后退栏隐藏，之后走过的页面重新计算
     */
    void resetState() {
        // After a reset, Back closes the screen until step climbs past stepLimit again. Clearing
        // history keeps canGoBack from reaching earlier pages.
        step = 0;
        stepLimit = 1;
        bottomBar.setVisibility(View.GONE);
        webViewWrapper.getView().clearHistory();
    }

    /**
     * 链接不是应用自己的协议：新窗口打开或在当前页加载
     */
    void openUrl(String url, boolean newWindow) {
        // A new window goes through BaseActivity's openUrl; otherwise loadPage replaces the
        // current page.
        if (newWindow)
            super.openUrl(url);
        else
            loadPage(url);
    }

    /**
     * 关闭浏览器，把结果交回打开它的地方
     */
    void finishPopup() {
        // Removing the callback from the shared map means it runs at most once from here. It
        // receives currentUrl, which is null if nothing was ever loaded.
        CallBackInterface callback = ApplicationData.instance.callbacks.remove(callbackKey);
        if (callback != null)
            callback.callBack(currentUrl);
        finish();
    }

    @Override
    public void onBackPressed() {
        WebView webView = webViewWrapper.getView();
        // Example: with stepLimit 1 and step 3, Back moves the web view back and step becomes 2.
        // At step 1, or with no history, Back closes through finishPopup.
        if (step > stepLimit && webView.canGoBack()) {
            step--;
            webView.goBack();
        } else {
            finishPopup();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_browser_back:
            // The on-screen back arrow and the bottom bar's back button behave like the system
            // Back key.
            case R.id.pop_browser_history_back:
                onBackPressed();
                break;
            case R.id.pop_browser_close:
                finishPopup();
                break;
            case R.id.pop_browser_refresh:
                reloadPage();
                break;
            default:
                break;
        }
    }

    /**
     * 下拉刷新的网页控件
     */
    static class WebViewWrapper {
        final TDWebView tdWebView;

        WebViewWrapper(TDWebView tdWebView) {
            this.tdWebView = tdWebView;
        }

        WebView getView() {
            // Every caller reaches the WebView through this, so the pull-to-refresh container owns
            // the actual WebView.
            return tdWebView.getWebView();
        }

        /**
         * 网页加载完，收起下拉刷新
         */
        void refresh() {
            tdWebView.completeRefresh();
        }
    }
}
