package com.tallatix.android.view.account;

/**
 * When run, has the static duiBaHelper load the given data into the web view of the activity held
 * by the JS interface.
 */
class CreditsLoadDataRunnable implements Runnable {
	final CreditsJsInterface creditsJsInterface;
	final String url;

	CreditsLoadDataRunnable(CreditsJsInterface creditsjsinterface, String s) {
		creditsJsInterface = creditsjsinterface;
		url = s;
	}

	public void run() {
		// No null check here: duiBaHelper must be set before this runs.
		CreditsDuiBaActivity.duiBaHelper.loadData(creditsJsInterface.activity.webView,
						url);
	}
}
