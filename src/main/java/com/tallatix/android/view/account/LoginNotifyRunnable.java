/*
 * Hands the web view and its current URL to the credits listener's login handler, on the web
 * view's thread.
 */
package com.tallatix.android.view.account;

class LoginNotifyRunnable implements Runnable
{
	final CreditsJsInterface bridge;

	LoginNotifyRunnable(CreditsJsInterface jsInterface)
	{
		this.bridge = jsInterface;
	}

	@Override
	public void run()
	{
		CreditsDuiBaActivity.creditsListener.onLoginClick(bridge.activity.webView, bridge.activity.webView.getUrl());
	}
}
