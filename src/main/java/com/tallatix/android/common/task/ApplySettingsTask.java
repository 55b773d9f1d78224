/*
 * Sets the account password through manager.http in the background, and on status 100 completes
 * the login. Completing it means binding the push alias, opening the profile screen if
 * LoginActivity.openFrom asks for it, putting the password on the user info, applying the login
 * info, initialising the server and posting a refresh event. The returned info, whatever its
 * status, reaches callback on the main thread through AsyncLoadTask. Exceptions go to the
 * inherited onError dialog.
 */
package com.tallatix.android.common.task;

import android.app.Activity;
import android.content.Intent;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.UserProfileActivity;

import org.greenrobot.eventbus.EventBus;

class ApplySettingsTask extends AsyncLoadTask {
	final AccountManager manager;
    final String username;
    final String password;
    final String extra;
    final Activity activity;
    final CallBackInterface callback;

    ApplySettingsTask(AccountManager manager,
              Activity context, ApiService apiService,
              String message, boolean showLoading,
              boolean cancelable, boolean finishOnClose,
              String username, String password, String extra, Activity activity, CallBackInterface callback) {
        super(context, apiService, message, showLoading,
                cancelable, finishOnClose);
        this.manager = manager;
        this.username = username;
        this.password = password;
        this.extra = extra;
        // context goes to AsyncLoadTask for the loading box and error dialog. activity is used to
        // start the profile screen and for initServer.
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        onLoginSuccess((RegisterLoginInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return login();
    }

    public RegisterLoginInfo login() throws Exception {
        RegisterLoginInfo info = null;
        try {
            info = manager.http.setPassword(username, password, extra);
            if (info.getResponseInfo().getStatus() == 100) {
                manager.bindPushAlias(info.getUserInfo().getUsername());
                // Reads the static LoginActivity.openFrom from the worker thread, and starts the
                // profile screen from there as well.
                if ("unlogin_open_profile".equals(LoginActivity.openFrom)) {
                    Intent intent = new Intent(activity, UserProfileActivity.class);
                    activity.startActivity(intent);
                }
                // The password is set before applyLoginInfo, so the login info handed to it
                // carries the password.
                info.getUserInfo().setPassword(password);
                manager.applyLoginInfo(info);
                manager.initServer(activity);
                /**通知BindLoginActivity 刷新*/
                EventBus.getDefault().post("event_bind_login_refresh");
            }
        } catch (Exception e) {
            throw e;
        }
        return info;
    }

    public void onLoginSuccess(RegisterLoginInfo info) {
        // Called for any returned info, including non-100 statuses, so the callback has to check
        // the status itself.
        callback.callBack(info);
    }
}
