/*
 * Logs in with a username, password and extra argument in the background and hands the
 * RegisterLoginInfo to a ResultCallback. On status 100, doLogin binds the push alias, may open the
 * user profile, stores the login with the entered password, initialises the server, and then posts
 * "event_bind_login_refresh" on EventBus. Other statuses are returned, not thrown, so the callback
 * receives them through onSuccess; only exceptions go to the inherited onError.
 */
package com.tallatix.android.common.task;

import android.app.Activity;
import android.content.Intent;

import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.UserProfileActivity;

class LoginTask extends AsyncLoadTask {
    final String username;
    final String password;
    final String extra;
    /**
     * This field hides the inherited activity field, so profile navigation and initServer use this
     * argument, not ownerActivity.
     */
    final Activity activity;
    final ResultCallback callback;
    final AccountManager accountManager;

    LoginTask(
            AccountManager accountManager,
            Activity ownerActivity,
            ApiService api,
            String text,
            boolean showDialog,
            boolean cancelable,
            boolean quitOnCancel,
            String username,
            String password,
            String extra,
            Activity activity,
            ResultCallback callback) {
        super(ownerActivity, api, text, showDialog, cancelable, quitOnCancel);
        this.accountManager = accountManager;
        this.username = username;
        this.password = password;
        this.extra = extra;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        return doLogin();
    }

    public RegisterLoginInfo doLogin() throws Exception {
        RegisterLoginInfo info = this.accountManager.http.login(username, password, extra);
        if (info.getResponseInfo().getStatus() == 100) {
            accountManager.bindPushAlias(info.getUserInfo().getUsername());
            // The profile screen opens only when LoginActivity's static openFrom equals
            // "unlogin_open_profile".
            if ("unlogin_open_profile".equals(LoginActivity.openFrom)) {
                activity.startActivity(new Intent(activity, UserProfileActivity.class));
            }
            info.getUserInfo().setPassword(password);
            accountManager.applyLoginInfo(info);
            accountManager.initServer(activity);
            org.greenrobot.eventbus.EventBus.getDefault().post("event_bind_login_refresh");
        }
        return info;
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
    }

    @Override
    public void onSuccess(Object data) {
        notifyResult((RegisterLoginInfo) data);
    }

    public void notifyResult(RegisterLoginInfo data) {
        // The callback must be non-null, and it receives replies of every status.
        callback.onResult(data);
    }
}
