package com.tallatix.android.view.account;

import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

/**
 * WebView client that lets the activity's overrideUrl decide each navigation; returning true keeps
 * the WebView from loading that URL itself.
 */
@NBSInstrumented
class CreditsWebViewClient extends NBSWebViewClient {
	final CreditsDuiBaActivity activity;

	CreditsWebViewClient(CreditsDuiBaActivity creditsdubaactivity) {
		activity = creditsdubaactivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String s) {
		return activity.overrideUrl(webview, s);
	}
}
