/*
 * Shows a full-window dialog that holds one pull-to-refresh web view and loads a single page into
 * it. The web client, chrome client and back-key listener are each handed this controller. They
 * can see its package-private fields (activity, webView, the load flags, referer and historyDepth)
 * and can call loadPageUrl, showNetworkError and closeDialog. The constructor does all the setup
 * in order: it builds the view, wires the helpers, shows the dialog and then makes the first load,
 * so an offline error dialog opens on top of the empty browser.
 */
package com.tallatix.android.view.browser;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.HeaderUtil;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.lightnovel.R;

/**
 * 运营商充值（tadu:unicomRdoRecharge）的网页对话框：可下拉刷新的网页，链接都在对话框里打开，
 * 加载出错时提示去设置网络或关闭。
 */
public class PopBrowserController {
    final BaseActivity activity;
    final TDWebView webView;
    boolean loadFinished = false;
    boolean reloading = false;
    /**
     * Sent through HeaderUtil.buildHeaders with every load; it starts empty, so the first load
     * carries an empty source.
     */
    String referer = "";
    int historyDepth = 0;
    private final Dialog dialog;

    public PopBrowserController(BaseActivity activity, String url) {
        this.activity = activity;
        // The web view is built on the application context, not the activity; the activity is only
        // used for the dialogs.
        webView = new TDWebView(activity.getApplicationContext());
        WebView view = (WebView) webView.getRefreshableView();
        view.setWebViewClient(new BrowserWebViewClient(this));
        view.setWebChromeClient(new BrowserChromeClient(this));
        // A light theme with no title bar, together with MATCH_PARENT content, makes the dialog
        // fill the window.
        dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
        dialog.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnKeyListener(new BackKeyCancelListener(this));
        // The dialog is shown before the first load, so an error dialog raised by loadPageUrl
        // stacks above it.
        dialog.show();
        loadPageUrl(url);
    }

    /**
     * 加载一个地址，带上一页作来源
     */
    void loadPageUrl(String url) {
        // An empty or null url loads nothing and leaves the dialog open and blank.
        if (TextUtils.isEmpty(url))
            return;
        // When offline, the error dialog is shown and no load is tried.
        if (!AppUtil.getNetworkInfo().isConnectToNetwork()) {
            showNetworkError();
            return;
        }
        // A url that is not already full goes through AppUtil.buildUrl before replaceHost rewrites
        // its host.
        if (!AppUtil.isFullUrl(url))
            url = AppUtil.buildUrl(url);
        ((WebView) webView.getRefreshableView()).loadUrl(ApplicationData.instance.getHostService().replaceHost(url),
                HeaderUtil.buildHeaders(referer));
    }

    /**
     * 网络不通：去设置网络，或关闭充值页
     */
    void showNetworkError() {
        // Each button listener gets both this controller and errorDialog, so it can act on either
        // one.
        TextDialog errorDialog = new TextDialog(activity);
        errorDialog.setTitle(R.string.app_name);
        errorDialog.setContentText(activity.getString(R.string.error_reload));
        errorDialog.setFirstButton(R.string.pop_browser_settings, new DialogDismissClickListener(this, errorDialog));
        errorDialog.setSecondButton(R.string.cancel, new DialogRefreshClickListener(this, errorDialog));
        errorDialog.show();
    }

    void closeDialog() {
        // Dismisses only a dialog that is still showing, so calling this twice does no harm.
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
