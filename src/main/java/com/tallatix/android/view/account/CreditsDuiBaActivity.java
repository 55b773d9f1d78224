/*
 * Shows a points-mall page in a WebView. onCreate reads appKey, secret, timestamp, extraParam and
 * url from the starting Intent, turns JavaScript on, attaches a web view client, a chrome client
 * and a JS interface, stores the url as pendingUrl and sends message 0 to a load handler.
 * overrideUrl decides for each link whether it opens in this page, goes to another activity or is
 * blocked, using pendingUrl's host. DuiBaHelper sits in a static field shared by every instance
 * and wraps plain loads, reloads, in-place content and reopening the current page with the app's
 * query parameters.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

/**
 * 积分商城页面：网页里的脚本通过 JS 接口（login、copyCode、localRefresh）回到应用，
 * 由打开它的界面设下的 creditsListener 处理。
 */
public class CreditsDuiBaActivity extends BaseActivity {

    /** 商城页面里的事件 */
    public interface CreditsListener {
        void onLoginClick(WebView webView, String url);

        void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

        void onCopyCode(WebView webView, String code);

        void onLocalRefresh(WebView webView, String data);
    }

    /** 网页脚本可调用的方法 */
    public interface WebviewJs {
        void login();

        void copyCode(String url);

        void localRefresh(String data);
    }

    /** JS 接口在网页里的名字 */
    static final String JS_NAME = "duiba_app";

    /**
     * Static, so one listener is shared by every instance of this activity and outlives any single
     * one.
     */
    static CreditsListener creditsListener;
    static DuiBaHelper duiBaHelper = new DuiBaHelper();

    WebView webView;
    TextView titleText;
    String appKey;
    String secret;
    String timestamp;
    String extraParam;
    /**
     * The url from the Intent; overrideUrl compares each link's host with this one.
     */
    String pendingUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits_duiba);
        titleText = (TextView) findViewById(R.id.credits_duiba_title);
        webView = (WebView) findViewById(R.id.credits_duiba_webview);
        findViewById(R.id.credits_duiba_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.credits_duiba_refresh).setOnClickListener(new CreditsActionClickListener(this));
        appKey = getIntent().getStringExtra("appKey");
        secret = getIntent().getStringExtra("secret");
        timestamp = getIntent().getStringExtra("timestamp");
        extraParam = getIntent().getStringExtra("extraParam");
        // JavaScript must be on for the page's scripts to reach the interface registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CreditsWebViewClient(this));
        webView.setWebChromeClient(new CreditsChromeClient(this));
        // addJavascriptInterface exposes the object to page scripts as a global named by JS_NAME.
        webView.addJavascriptInterface(new CreditsJsInterface(this), JS_NAME);
        pendingUrl = getIntent().getStringExtra("url");
        new CreditsLoadHandler(this).sendEmptyMessage(0);
    }

    /** 商城里的链接仍在本页打开；别的网站交给浏览器，本地文件不打开；其他协议交给系统 */
    boolean overrideUrl(WebView view, String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            // TextUtils.equals counts two null hosts as equal.
            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pendingUrl).getHost()))
                view.loadUrl(url);
            else
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        return url != null && url.startsWith("file://");
    }

    void updateTitle(WebView view, String title) {
        // A null or empty title leaves the previous header text in place.
        if (!TextUtils.isEmpty(title))
            titleText.setText(title);
    }

    /** 右上角：刷新当前页 */
    void performAction() {
        // The refresh runs later, from the web view's message queue on the UI thread.
        webView.post(new CreditsRefreshRunnable(this));
    }

    /**
     * 对商城页面的几个操作
     */
    static class DuiBaHelper {

        void loadUrl(WebView webView, String url) {
            webView.loadUrl(url);
        }

        /** 页面要求就地刷新：用给的内容替换当前页 */
        void loadData(WebView webView, String data) {
            // The current page url is used as the base, so relative links in data resolve against
            // it.
            webView.loadDataWithBaseURL(webView.getUrl(), data, "text/html", "utf-8", null);
        }

        void refresh(WebView webView, String url) {
            // A null or empty url reloads the current page.
            if (TextUtils.isEmpty(url))
                webView.reload();
            else
                webView.loadUrl(url);
        }

        /** 带上应用参数重新打开当前页（秘钥只由服务器持有，不放进地址） */
        void execute(WebView webView, String appKey, String secret, String timestamp, String extraParam) {
            String url = webView.getUrl();
            // Does nothing if no page has been loaded yet.
            if (TextUtils.isEmpty(url))
                return;
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (appKey != null)
                builder.appendQueryParameter("appKey", appKey);
            if (timestamp != null)
                builder.appendQueryParameter("timestamp", timestamp);
            if (extraParam != null)
                builder.appendQueryParameter("extraParam", extraParam);
            webView.loadUrl(builder.build().toString());
        }
    }
}
