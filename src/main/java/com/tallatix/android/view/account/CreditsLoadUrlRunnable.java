package com.tallatix.android.view.account;

/**
 * When run, has the static duiBaHelper load the given URL into the web view of the activity held
 * by the JS interface.
 */
class CreditsLoadUrlRunnable implements Runnable {
	final CreditsJsInterface creditsJsInterface;
	final String url;

	CreditsLoadUrlRunnable(CreditsJsInterface creditsjsinterface, String s) {
		creditsJsInterface = creditsjsinterface;
		url = s;
	}

	public void run() {
		CreditsDuiBaActivity.duiBaHelper.loadUrl(creditsJsInterface.activity.webView,
						url);
	}
}
