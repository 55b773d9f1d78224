/*
 * Handles a login result that has no switch-account branch. Null is ignored; status 100 completes
 * the login through AppNavigator.onLoginSuccess with the stored redirect url; every other status,
 * 171 included, shows the retry toast. It returns null in all cases.
 */
package com.tallatix.android.common.util;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

final class SimpleLoginCallBack implements CallBackInterface {

    final Activity activity;

    final String redirectUrl;

    SimpleLoginCallBack(Activity activity, String redirectUrl) {
        this.activity = activity;
        this.redirectUrl = redirectUrl;
    }

    @Override
    public Object callBack(Object object) {
        RegisterLoginInfo info = (RegisterLoginInfo) object;
        if (info != null) {
            switch (info.getResponseInfo().getStatus()) {
                case AppConstants.STATUS_100:
                    AppNavigator.onLoginSuccess(activity, redirectUrl);
                    break;
                default:
                    AppUtil.showToast("登录失败，请重试", true);
                    break;
            }
        }
        return null;
    }

}
