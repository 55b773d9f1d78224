/*
 * Bridges JavaScript calls from the book store page to its fragment: a network failure loads a
 * bundled error page, a login request opens the login screen, and title changes are ignored.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.lightnovel.R;

class BookStoreJsInterface extends TaduNativeInterface {
    /**
     * Every call reaches the activity through this fragment, so the fragment must still be
     * attached when the page calls in.
     */
    final BookStoreWebFragment fragment;

    BookStoreJsInterface(BookStoreWebFragment fragment, BaseActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    /**
     * Left empty, so page title changes have no effect.
     */
    @Override
    @JavascriptInterface
    public void changeTitle(String title) {
    }

    @Override
    @JavascriptInterface
    public void showNetworkAnomaly() {
        // The bridge calls this on its own thread; the web view is loaded on the UI thread.
        this.fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.loadWebUrl("file:///android_asset/pages/error_page.html", null);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void showLogin() {
        Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
        this.fragment.getActivity().startActivity(intent);
        // Sets the animations for the transition just started, so it must follow startActivity.
        this.fragment.getActivity().overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
    }
}
