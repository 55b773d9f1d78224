package com.tallatix.android.view.account;

import android.webkit.ValueCallback;

/**
 * Receives a value from the WebView, casts it to String and hands it to handleValue.
 */
class CreditsValueCallback implements ValueCallback {
	final CreditsDuiBaActivity activity;
	CreditsValueCallback(CreditsDuiBaActivity creditsdubaactivity) {
		activity = creditsdubaactivity;
	}
	public void onReceiveValue(Object obj) {
		handleValue((String) obj);
	}
	public void handleValue(String s) {
	}
}
