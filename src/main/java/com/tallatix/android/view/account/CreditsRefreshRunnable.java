package com.tallatix.android.view.account;

/**
 * Asks the static duiBaHelper to reload the web view with the URL it shows at the moment run is
 * called.
 */
class CreditsRefreshRunnable implements Runnable {
	final CreditsDuiBaActivity activity;

	CreditsRefreshRunnable(CreditsDuiBaActivity creditsdubaactivity) {
		activity = creditsdubaactivity;
	}

	public void run() {
		CreditsDuiBaActivity.duiBaHelper.refresh(activity.webView,
						activity.webView.getUrl());
	}
}
