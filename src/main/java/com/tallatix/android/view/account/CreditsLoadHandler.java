package com.tallatix.android.view.account;

import android.os.Handler;
import android.os.Message;

/**
 * Loads the activity's pendingUrl into its web view whenever any message arrives, whatever its
 * what code.
 */
class CreditsLoadHandler extends Handler {
	final CreditsDuiBaActivity activity;

	CreditsLoadHandler(CreditsDuiBaActivity creditsdubaactivity) {
		activity = creditsdubaactivity;
	}

	public void handleMessage(Message message) {
		activity.webView.loadUrl(activity.pendingUrl);
	}
}
