/*
 * Object exposed to the favorites page's JavaScript. Each @JavascriptInterface method lets the
 * page lock or unlock touch handling, swap in an offline error page, open the login screen or show
 * a share popup. Every method reaches the screen only through the fragment's activity and listener
 * fields.
 */
package com.tallatix.android.view.homepage.views;

import android.content.Intent;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.bookstore.TaduNativeInterface;
import com.tallatix.android.view.customControls.SharePopupWindow;
import com.tallatix.lightnovel.R;

class BrowserJsInterface extends TaduNativeInterface {
    final FavoriteView fragment;

    BrowserJsInterface(FavoriteView fragment, BaseActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    @JavascriptInterface
    public void changeTitle(String title) {

    }

    @Override
    @JavascriptInterface
    public void lockTouchEvent() {
        // 锁屏幕，无法触摸触摸WebView
        fragment.listener.setTouchLocked(true);
    }

    @Override
    @JavascriptInterface
    public void releaseTouchEvent() {
        // 解锁屏幕，可以触摸触摸WebView
        fragment.listener.setTouchLocked(false);
    }

    @Override
    @JavascriptInterface
    public void showNetworkAnomaly() {
        // Swaps in the bundled offline error page instead of the failing remote one, on the UI
        // thread, since this runs on the bridge thread.
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.loadPage("file:///android_asset/pages/error_page.html");
            }
        });
    }

    @Override
    @JavascriptInterface
    public void showLogin() {
        // Opens LoginActivity over the current activity, entering with the popup-down animation
        // and leaving with slide-out-left.
        Intent intent = new Intent(fragment.activity, LoginActivity.class);
        fragment.activity.startActivity(intent);
        fragment.activity.overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
    }

    @Override
    @JavascriptInterface
    public void doShareBook(String shareChannel, String shareType, String iconUrl, String url, String title) {
        // The shorter overloads fill in defaults of halfScreen 0 and shareAskPop -1, and all of
        // them end in the seven-argument version.
        doShareBook(shareChannel, shareType, iconUrl, url, title, 0, -1);
    }

    @Override
    @JavascriptInterface
    public void doShareBook(String shareChannel, String shareType, String iconUrl, String url, String title, int halfScreen) {
        doShareBook(shareChannel, shareType, iconUrl, url, title, halfScreen, -1);
    }

    @Override
    @JavascriptInterface
    public void doShareBook(String shareChannel, String shareType, String iconUrl, String url, String title, int halfScreen, int shareAskPop) {
        SharePopupWindow sharePopupWindow = new SharePopupWindow(fragment.activity, shareChannel, shareType, iconUrl, url, title, halfScreen, shareAskPop);
        // Anchored to the window's decor view with bottom gravity and zero offsets, so the popup
        // sits along the bottom edge of the window.
        sharePopupWindow.showAtLocation(fragment.activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
