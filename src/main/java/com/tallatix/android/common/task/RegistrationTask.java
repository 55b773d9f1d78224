/*
 * Fetches registration info from the server and records whether it succeeded and when.
 * fetchRegistration retries once after login on status 152 and returns null if any call throws.
 * onRegistered notifies the callback only on status 100, stores the success flag as true for
 * statuses 100 and 159 and false for any other status or a null result, and in every case stores
 * the current time under "lastRegistrationTimeKey".
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegistrationInfo;

/**
 * 注册
 */
class RegistrationTask extends AsyncLoadTask {

    final AccountManager accountManager;
    private final CallBackInterface callback;

    RegistrationTask( AccountManager accountManager,
                      Activity activity,
                      ApiService apiService,
                      String message,
                      boolean showDialog,
                      boolean cancelable,
                      boolean finishOnCancel,
                      CallBackInterface callBackInterface) {

        //初始化参数
        super(activity, apiService, message, showDialog, cancelable, finishOnCancel);

        this.accountManager = accountManager;
        this.callback = callBackInterface;
    }

    @Override
    public void onSuccess(Object t) {
        onRegistered((RegistrationInfo) t);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchRegistration();
    }

    public RegistrationInfo fetchRegistration() throws Exception {
        RegistrationInfo registrationInfo = null;

        try {

            registrationInfo = accountManager.http.getRegistration();

            //未登录
            if (registrationInfo.getResponseInfo().getStatus() == 152) {
                accountManager.ensureLoggedIn();
                registrationInfo = accountManager.http.getRegistration();
            }

        } catch (Exception exception) {
            // The exception is only logged, so the method returns null, which onRegistered records
            // as a failure.
            exception.printStackTrace();
        }
        return registrationInfo;
    }

    /**
     * 注册结果回调
     */
    public void onRegistered(RegistrationInfo registrationInfo) {
        if (registrationInfo != null) {

            //返回状态
            int status = registrationInfo.getResponseInfo().getStatus();

            //注册成功
            if (status == 100) {
                // Only status 100 reaches the callback; other outcomes update the preferences
                // silently.
                callback.callBack(registrationInfo);
                //存储注册是否成功
                AppPreferences.setAppFlagBoolean("isLastRegistrationSuccessKey", true);

            } else if (status == 159) {
                // Recorded as success like 100, but the callback is not notified.
                AppPreferences.setAppFlagBoolean("isLastRegistrationSuccessKey", true);
                //其他问题
            } else {
                //存储注册是否成功
                AppPreferences.setAppFlagBoolean("isLastRegistrationSuccessKey", false);
            }

        } else {
            //存储注册是否成功
            AppPreferences.setAppFlagBoolean("isLastRegistrationSuccessKey", false);
        }

        //存储注册时间
        AppPreferences.setAppFlag("lastRegistrationTimeKey", AppUtil.getCurrentTimeString());
    }
}
