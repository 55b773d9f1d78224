/*
 * Changes the account password in the background and reports the outcome on screen. changePassword
 * makes the request, retries once after ensureLoggedIn when the status is 152, throws for any
 * final status other than 100, and writes the new password into the saved current user. onSuccess
 * then passes the ChangePasswordInfo to deliverResult, which either finishes the screen or opens
 * the reset-success page.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.crash.ResponseException;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.ChangePasswordInfo;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.view.account.ChangePasswordActivity;
import com.tallatix.lightnovel.R;

class ChangePasswordTask extends AsyncLoadTask {
	final AccountManager manager;
    final String username;
    final String password;
    /**
     * This field hides the activity field that the listeners read from AsyncLoadTask, so
     * deliverResult uses the last constructor argument rather than the context given to super.
     */
    final Activity activity;

    ChangePasswordTask(AccountManager manager,
                       Activity context, ApiService apiService,
                       String message, boolean showLoading,
                       boolean cancelable, boolean finishOnClose,
                       String username, String password, Activity activity) {
        super(context, apiService, message, showLoading,
                cancelable, finishOnClose);
        this.manager = manager;
        this.username = username;
        this.password = password;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        deliverResult((ChangePasswordInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return changePassword();
    }

    public ChangePasswordInfo changePassword() throws Exception {
        ChangePasswordInfo changePasswordInfo = manager.http
                .changePassword(username, password);
        // Only one retry is made, so a second 152 falls through to the status check below and is
        // thrown.
        if (changePasswordInfo.getResponseInfo().getStatus() == 152) {
            manager.ensureLoggedIn();
            changePasswordInfo = manager.http
                    .changePassword(username, password);
        }
        if (changePasswordInfo.getResponseInfo().getStatus() != 100) {
            throw new ResponseException(
                    changePasswordInfo.getResponseInfo());
        }
        // The saved user is updated only after a status of 100, so a rejected change never
        // overwrites the stored password.
        UserInfo userInfo = ApplicationData.instance.getApiManager()
                .getCurrentUser();
        userInfo.setPassword(password);
        ApplicationData.instance.getApiManager().saveUserInfo(userInfo);
        return changePasswordInfo;
    }

    public void deliverResult(
            ChangePasswordInfo changePasswordInfo) {
        // Both branches show the same toast. When getIsBinding is true the screen is finished only
        // if it is a ChangePasswordActivity; otherwise the reset-success page is opened with the
        // response.
        if (changePasswordInfo.getIsBinding()) {
            AppUtil.showToast(activity.getString(R.string.reset_passwrod_success),
                    false);
            if (activity instanceof ChangePasswordActivity)
                activity.finish();
        } else {
            AppUtil.showToast(activity.getString(R.string.reset_passwrod_success),
                    false);
            AppNavigator.showPasswordResetSuccess(activity,
                    changePasswordInfo);
        }
    }
}
