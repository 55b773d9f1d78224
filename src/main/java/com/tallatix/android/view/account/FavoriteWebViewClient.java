/*
 * Decides what the book-list WebView does with each link. tel: links open the dialer. Every other
 * link goes to UrlSchemeHandler, whose return value tells the WebView whether the link was
 * handled. This client is passed in as the callback, and callBack reloads the page when the
 * handler reports back.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.browser.UrlSchemeHandler;

/**
 * 我的书单的网页：tadu: 链接交给 UrlSchemeHandler，处理完（例如加入书架）重新载入书单；
 * 其他链接由网页自己打开。
 */
@NBSInstrumented
class FavoriteWebViewClient extends NBSWebViewClient implements CallBackInterface {
	final FavoriteActivity activity;

	FavoriteWebViewClient(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Opens the dialer with the number filled in and does not place the call. Returning true
		// stops the WebView from loading the tel: address itself.
		if (url.startsWith("tel:")) {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			return true;
		}
		return UrlSchemeHandler.handleUrl(activity, url, this);
	}

	@Override
	public Object callBack(Object object) {
		// Whatever object is passed in is ignored; any completion simply reloads the page so it
		// shows the new state.
		activity.webView.reload();
		return null;
	}
}
