package com.tallatix.android.view.account;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes each page title the WebView reports to the activity's updateTitle, along with the view
 * that loaded it.
 */
class CreditsChromeClient extends WebChromeClient {
	final CreditsDuiBaActivity activity;

	CreditsChromeClient(CreditsDuiBaActivity creditsdubaactivity) {
		activity = creditsdubaactivity;
	}

	public void onReceivedTitle(WebView webview, String s) {
		activity.updateTitle(webview, s);
	}
}
