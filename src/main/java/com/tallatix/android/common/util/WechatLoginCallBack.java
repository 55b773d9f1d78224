/*
 * Handles the result of a WeChat login. A null result does nothing; status 100 finishes the login
 * through AppNavigator with the stored redirect url; status 171 shows a switch-account dialog with
 * the server's message; any other status shows a retry toast. It returns null in every case.
 */
package com.tallatix.android.common.util;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

final class WechatLoginCallBack implements CallBackInterface {

    final Activity activity;

    final String redirectUrl;

    WechatLoginCallBack(Activity activity, String redirectUrl) {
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
                case AppConstants.STATUS_171:
                    // Passing this lets WechatLoginContinueCallBack reuse the same activity and
                    // redirect url if the user chooses to continue.
                    AppNavigator.showSwitchAccountDialog(activity, info.getResponseInfo().getMessage(), new WechatLoginContinueCallBack(this));
                    break;
                default:
                    AppUtil.showToast("登录失败，请重试", true);
                    break;
            }
        }
        return null;
    }

}
