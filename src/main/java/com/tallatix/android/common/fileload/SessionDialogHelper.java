/*
 * Shows a login prompt dialog whose buttons either open the login screen or dismiss it. It also
 * builds a Retrofit instance for the app's base URL, using a client made from the given request
 * bean.
 */
package com.tallatix.android.common.fileload;

import android.app.Activity;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.lightnovel.R;

public class SessionDialogHelper {
	/**
	 * Builds a dialog offering login or cancel and displays it.
	 */
	public void showLoginDialog(Activity activity) {
		TextDialog dialog = new TextDialog(activity);
		dialog.setTitle(R.string.connect_message);
		dialog.setContentTextRes(R.string.no_session);
		dialog.setFirstButton("去登录", new LoginClickListener(SessionDialogHelper.this, dialog , activity));
		dialog.setSecondButton(R.string.cancel, new DismissClickListener(SessionDialogHelper.this, dialog));
		dialog.setOnKeyListener(new SessionKeyListener(SessionDialogHelper.this));
		dialog.show();
	}

	public retrofit2.Retrofit buildRequest(BaseBeen been) {
		// A new Retrofit instance is built on each call; the caller creates its services from it.
		retrofit2.Retrofit request = new retrofit2.Retrofit.Builder().addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).baseUrl(AppUtil.getBaseUrl())
				.client(BeenConverter.createClientBuilder(been).build()).build();
		return request;
	}

}
