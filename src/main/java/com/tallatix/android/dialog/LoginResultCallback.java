/*
 * Handles the response to a login request. The XML body is parsed into RegisterLoginInfo, and any
 * status other than 100 is rejected. On success the account state is updated, a bookshelf entry
 * keyed by the username is removed, and the stored request book, if any, is handed to
 * AppManager.add. Errors go to the base listener.
 */
package com.tallatix.android.dialog;

import android.text.TextUtils;

import com.tallatix.android.network.AppManager;
import com.tallatix.android.network.request.BaseRequest;
import com.tallatix.android.network.RequestError;
import com.tallatix.android.network.listener.ResponseListener;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.crash.ResponseException;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.task.XmlResponseParser;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;

class LoginResultCallback extends ResponseListener<String> {
	final NetworkRequestSender owner;
	final BaseRequest book;

	LoginResultCallback(NetworkRequestSender owner, BaseRequest book) {
		this.owner = owner;
		this.book = book;
	}

	@Override
	public void onSuccess(String message) {
		// Any exception, including the ResponseException thrown for a bad status, ends the method
		// with nothing further done and nothing reported.
		try {
			RegisterLoginInfo regLogInfo = XmlResponseParser.parseRegisterLoginInfo(message);
			int status = regLogInfo.getResponseInfo().getStatus();
			if (status != 100) {
				throw new ResponseException(regLogInfo.getResponseInfo());
			}
			if (TextUtils.isEmpty(ApplicationData.instance.getApiManager().getSessionId())
					&& TextUtils.isEmpty(regLogInfo.getUserInfo().getSessionId())) {
			}
			AccountManager accManager = new AccountManager();
			// onLoginSuccess runs first, so the bookshelf removal and the book hand-off happen
			// only after the account update has returned normally.
			accManager.onLoginSuccess(regLogInfo, false);
			BookshelfManager.getInstance().removeBookById(regLogInfo.getUserInfo().getUsername());
			if (book != null) {
				AppManager.getInstance().add(book);
			}
		} catch (Exception e) {}
	}

	@Override
	public void onError(RequestError error) {
		super.onError(error);
	}
};
