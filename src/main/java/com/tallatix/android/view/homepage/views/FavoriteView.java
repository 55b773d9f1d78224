/*
 * Shows a bookstore tab as an embedded web page, starting on a bundled placeholder and loading the
 * real page lazily. onShow schedules a reload 800 ms later while the placeholder is up, or reloads
 * at once from the error page. loadFavorites ensures a session, builds the tab URL once into
 * baseUrl, and appends a rotating counter so each load uses a new URL. loadUrl3 rewrites the host,
 * checks the session cookie and stores the loaded URL as the web view's tag, which onShow reads to
 * tell which page is showing.
 */
package com.tallatix.android.view.homepage.views;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.tallatix.android.common.account.TabInfoCache;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.task.HeaderUtil;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.BookStoreTab;
import com.tallatix.android.view.browser.EditModeCallback;
import com.tallatix.android.view.browser.UrlSchemeHandler;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

/**
 * 书城网页标签视图
 */
public class FavoriteView extends HomeTabView {
    /**
     * Name of the query parameter that carries reloadCount.
     */
    private static final String INNER_PARAM = "_innerParam";
    /**
     * debug tag
     */
    private static final String TAG = "tadu:FavoriteView";

    /**
     * 是否达到可能包含session的条件
     */
    private static boolean sessionReady = false;
    /**
     * 自定义的webview容器
     */
    TDWebView webView;

    /**
     * 定时任务的handler
     */
    Handler handler = new Handler();
    /**
     * 编辑动作的接口
     */
    EditModeCallback listener;
    /**
     * 基础url
     */
    private String baseUrl = null;
    /**
     * 当前重载次数
     */
    private int reloadCount = 0;

    /**
     * 实现刷新的模块
     */
    private Runnable reloadTask = new FavoriteReloadTask(this);
    /**
     * 解除转动设置定时任务
     */
    Runnable scrollTask = new FavoriteScrollTask(this);
    /**
     * 引用 Activity
     */
    Activity activity;
    /**
     * 页面TAB样式
     */
    private BookStoreTab tabType;

    public FavoriteView(Activity activity, BookStoreTab tabType) {
        // The activity is cast to BaseActivity for the script interface and link handling; tabType
        // must be set before initView, which logs it.
        this.activity = activity;
        this.tabType = tabType;
        initView();
    }

    @Override
    public void initView() {
        view = View.inflate(activity, R.layout.view_favorite, null);
        initWebView();
    }

    /**
     * 初始化 webview
     */
    private void initWebView() {
        AppUtil.log(TAG, "addWebView2Root" + tabType.toString());
        // Built with the application context and inserted at index 0, so existing children of the
        // layout stay above it.
        webView = new TDWebView(activity.getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        ((ViewGroup) view).addView(webView, 0, layoutParams);
        // The bundled placeholder loads first; onShow later sees its tag and schedules the real
        // load.
        loadPage("file:///android_asset/pages/default_page.html");
        WebView wb = (WebView) webView.getWebView();
        WebSettings settings = wb.getSettings();
        settings.setDomStorageEnabled(true);// 本地存储
        settings.setJavaScriptEnabled(true);// 支持js

        // From KitKat on, images load at once; on older versions they are switched on in
        // onPageFinished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        webView.setOnRefreshListener(new FavoriteWebListener(this));
        ((WebView) wb).setWebViewClient(new FavoriteWebViewClient(this));
        ((WebView) wb).setWebChromeClient(new BrowserChromeClient(this));
        // Exposes a native object to page scripts under a fixed name.
        BrowserJsInterface jsi = new BrowserJsInterface(this, ((BaseActivity) activity));
        ((WebView) wb).addJavascriptInterface(jsi, "TaduNative");   //  自定义js通信对象
    }

    /**
     * 实现页面跳转
     */
    private void loadUrl3(String url, Map<String, String> additionalHttpHeaders) {
        // 去除自己载入页面
        if (!"file:///android_asset/pages/default_page.html".equals(url)
                && !"file:///android_asset/pages/error_page.html".equals(url)) {
            // Host replacement and the session-cookie check apply only to remote URLs; the two
            // bundled pages pass through unchanged.
            url = ApplicationData.instance.getHostService().replaceHost(url);// 替换url路径
            try {// 验证session
                String cookieString = CookieManager.getInstance().getCookie(url);
                // An empty cookie or one without sessionid= leads to a session cookie sync before
                // loading; any exception while reading cookies leads to the same sync.
                if (TextUtils.isEmpty(cookieString) || (!cookieString.contains("sessionid="))) {
                    TDWebView.syncSessionCookie();
                }
            } catch (Exception e) {
                TDWebView.syncSessionCookie();
            }
        }
        // Without extra headers the plain loadUrl overload is used. Either way, the URL after host
        // replacement is then stored as the view's tag.
        if (null == additionalHttpHeaders) {
            ((WebView) webView.getWebView()).loadUrl(url);
        } else {
            ((WebView) webView.getWebView()).loadUrl(url, additionalHttpHeaders);
        }
        ((WebView) webView.getWebView()).setTag(url);
    }

    void loadPage(String url) {
        loadUrl3(url, null);
    }

    /**
     * 重载收藏页面
     */
    final void loadFavorites() {
        // sessionReady is static, so once any instance sees a logged-in session, no instance tries
        // the guest login again. Until then a guest login is started; a failure is printed and
        // loading continues anyway.
        if (!sessionReady) {// 账号验证
            String session = ApplicationData.instance.getApiManager().getSessionId();
            if (!TextUtils.isEmpty(session) && ApplicationData.instance.getApiManager().isLoggedIn()) {
                sessionReady = true;
            } else {
                try {
                    new AccountManager().loginAsGuest(activity, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            if (AppUtil.getNetworkInfo().isConnectToNetwork()) {
                // baseUrl is built only when empty. The home tab uses the app base URL plus the
                // index path; other tabs use the cached tab URL plus the reading preference.
                // refresh clears it to force a rebuild.
                if (TextUtils.isEmpty(baseUrl)) {// 第一次加载
                    if (tabType == BookStoreTab.首页) {
                        baseUrl = AppUtil.getBaseUrl() + AppConstants.QINGMENG_INDEX_PATH;
                    } else {
                        baseUrl = TabInfoCache.getInstance().getTabInfo(tabType).getTabUrl() + getReadLikeParam();
                    }

                }
                // An empty result shows the bundled error page.
                if (TextUtils.isEmpty(baseUrl)) {// 没有找到
                    loadPage("file:///android_asset/pages/error_page.html");
                } else {// 注入其他参数，实现刷新
                    String loadUrl = baseUrl;
                    if (null != loadUrl) {
                        // At 98 the next load uses 99; the following call resets to 0 and
                        // pre-increments to 1, so the appended value stays in 1..99.
                        if (reloadCount >= 99) {
                            reloadCount = 0;
                        }
                        // '&' is used when the URL already has a query: .../list?a=1 becomes
                        // .../list?a=1&_innerParam=5, while .../index gets ?_innerParam=5.
                        if (loadUrl.contains("?")) {
                            loadUrl += "&" + INNER_PARAM + "=" + (++reloadCount);
                        } else {
                            loadUrl += "?" + INNER_PARAM + "=" + (++reloadCount);
                        }
                    }
                    AppUtil.log(TAG, "url" + loadUrl);
                    // Network loads send the headers HeaderUtil builds.
                    loadUrl3(loadUrl, HeaderUtil.buildHeaders(""));
                }
            } else {
                loadPage("file:///android_asset/pages/error_page.html");
            }
        } catch (Exception e) {
            // Any exception, including from the network check or tab lookup, is printed and leaves
            // the current page in place.
            e.printStackTrace();
        }

    }

    /**
     * 获取是否阅读偏好参数
     */
    private String getReadLikeParam() {
        // Always yields '&readLike=' followed by the stored int, appended directly after the tab
        // URL.
        int readLike = AppPreferences.getAppFlagInt("isReadingPreference");
        return "&readLike=" + readLike;
    }


    /**
     * 处理web列表的动作
     */
    final boolean handleUrl(String url) {
        // If the scheme handler does not claim the URL, the activity opens it as a link. The
        // result is always true, so the web view never loads the URL itself.
        if (!UrlSchemeHandler.handleUrl(((BaseActivity) activity), url, new BrowserCallBack(this))) {
            ((BaseActivity) activity).openLink(url);
        }
        return true;
    }


    /**
     * 设置编辑监听
     */
    public void setListener(EditModeCallback listener) {
        this.listener = listener;
    }

    /**
     * 下拉刷新时重新加载页面
     */
    final void reloadPage() {
        // Stops the page that is loading before starting the load.
        webView.clearPage();
        // Unlike refresh, this keeps baseUrl, so a pull reloads the same URL with the next counter
        // value.
        loadFavorites();
    }


    @Override
    public View getView() {
        return view;
    }

    @Override
    public void refresh() {
        if (AppUtil.getNetworkInfo().isConnectToNetwork()) {
            // Clearing baseUrl makes loadFavorites rebuild it, picking up a changed tab URL or
            // reading preference.
            baseUrl = null;
            loadFavorites();
        } else {
            loadPage("file:///android_asset/pages/error_page.html");
        }
    }

    @Override
    public void onShow() {
        if (null != webView) {
            // The tag holds the last URL passed to loadUrl3, which tells which bundled page, if
            // any, is showing.
            Object tag = ((WebView) webView.getWebView()).getTag();
            if (null != tag) {
                String tagString = tag.toString();
                if (TextUtils.equals(tagString, "file:///android_asset/pages/default_page.html")) {// 空白页
                    // The placeholder triggers refresh after 800 ms; onHide cancels it if the tab
                    // is left sooner.
                    handler.postDelayed(reloadTask, 800);
                } else if (TextUtils.equals(tagString, "file:///android_asset/pages/error_page.html")) {// 错误页
                    // The error page is retried at once with the existing baseUrl.
                    loadFavorites();
                }
            }
        }
    }

    @Override
    public void onHide() {
        // Only the pending reload is cancelled; the scroll timeout keeps running.
        handler.removeCallbacks(reloadTask);
    }

    @Override
    public void scrollToTop() {
        if (null != webView) {
            ((WebView) webView.getWebView()).scrollTo(0, 0);
        }
    }

    @Override
    public void destroy() {
        // Removes every pending callback on this handler, including the scroll timeout.
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe
    public void onEventMainThread(String msg) {
        // Only the event_update_bookstore string reloads the page; other String events are
        // ignored.
        if (TextUtils.equals("event_update_bookstore", msg)) {
            if (null != webView) {
                loadFavorites();
            }
        }

    }

}
