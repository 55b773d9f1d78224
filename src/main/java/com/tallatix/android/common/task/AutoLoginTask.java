/*
 * Logs in again in the background with the credentials of the user already marked as logged in,
 * and reports true or false to an optional ResultCallback. doInBackground runs autoLogin, and a
 * returned Boolean reaches the callback through onSuccess. Any exception, including the
 * ResponseException thrown for a status other than 100, reaches the callback as false through
 * onError.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.crash.ResponseException;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.UserInfo;

class AutoLoginTask extends AsyncLoadTask {
    final AccountManager manager;
    final ResultCallback callback;

    AutoLoginTask(AccountManager manager,
                  Activity context, ResultCallback callback) {
        super(context);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        deliverResult((Boolean) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return autoLogin();
    }

    /**
     * Returns false without any request when no user is logged in. Otherwise it logs in with the
     * stored username and password and the extra argument "false", binds the push alias to the
     * returned username, and then hands the login info to applyLoginInfo.
     */
    public Boolean autoLogin() throws Exception {
        boolean loggedIn = false;
        if (ApplicationData.instance.getApiManager().isLoggedIn()) {
            UserInfo userInfo = ApplicationData.instance.getApiManager().getCurrentUser();
            RegisterLoginInfo loginInfo = manager.http.login(userInfo.getUsername(), userInfo.getPassword(), "false");
            if (loginInfo.getResponseInfo().getStatus() != 100) {
                throw new ResponseException(loginInfo.getResponseInfo());
            }
            manager.bindPushAlias(loginInfo.getUserInfo().getUsername());
            // The stored password is set on the returned user info before applyLoginInfo, so the
            // applied info carries it.
            loginInfo.getUserInfo().setPassword(userInfo.getPassword());
            manager.applyLoginInfo(loginInfo);
            loggedIn = true;
        }
        return loggedIn;
    }

    @Override
    public void onError(Exception e) {
        if (this.callback != null) {
            this.callback.onResult(false);
        }
    }

    public void deliverResult(Boolean result) {
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
