/*
 * Exposes login, code-copy and local-refresh calls to page script in the credits web view. Each
 * call acts only while the activity's static listener is set, and posts a runnable to the web view
 * so the work runs on the UI thread rather than the script-bridge thread.
 */
package com.tallatix.android.view.account;

import android.webkit.JavascriptInterface;

class CreditsJsInterface implements CreditsDuiBaActivity.WebviewJs
{
	final CreditsDuiBaActivity activity;

	CreditsJsInterface(CreditsDuiBaActivity activity)
	{
		this.activity = activity;
	}

	@Override
	@JavascriptInterface
	public void login()
	{
		if (CreditsDuiBaActivity.creditsListener != null)
		{
			activity.webView.post(new LoginNotifyRunnable(this));
		}
	}

	@Override
	@JavascriptInterface
	public void copyCode(String url)
	{
		if (CreditsDuiBaActivity.creditsListener != null)
		{
			activity.webView.post(new CreditsLoadUrlRunnable(this,url));
		}
	}

	@Override
	@JavascriptInterface
	public void localRefresh(String data)
	{
		if (CreditsDuiBaActivity.creditsListener != null)
		{
			activity.webView.post(new CreditsLoadDataRunnable(this,data));
		}
	}
}
