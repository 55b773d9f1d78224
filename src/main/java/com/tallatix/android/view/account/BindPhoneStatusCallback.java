/*
 * Reacts to the server reply after a verification code is requested for binding a phone number.
 * The reply is stored on the activity, and its status then picks the outcome: the code is marked
 * as sent, a toast appears, or a confirm dialog opens whose answer BindNumContinueCallback or
 * BindPhoneClearCallback handles.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

class BindPhoneStatusCallback implements CallBackInterface

 {
    final BoundPhoneActivity activity;

     BindPhoneStatusCallback(final BoundPhoneActivity activity) {
         this.activity = activity;
    }

    @Override
    public Object callBack(final Object o) {
        // The reply is stored before the null check, so a null reply also replaces the activity's
        // previous responseInfo.
        this.activity.responseInfo = (ResponseInfo)o;

        if (this.activity.responseInfo != null) {
            switch (this.activity.responseInfo.getStatus()) {
                case 100: {
                    // The flag is set before onCodeSent is called, so it is already true during
                    // that call.
                    this.activity.codeSent = true;
                    this.activity.onCodeSent();
                    break;
                }
                case 162: {
                    AppUtil.showToast("该手机号已被绑定", false);
                    break;
                }
                case 172: {
                    AppUtil.showToast("该手机号已与当前账号绑定", false);
                    break;
                }
                case 163: {
                    AppNavigator.showExitConfirmDialog(this.activity, "每日最多获取三次验证码", "放弃绑定", "继续等待", new BindNumContinueCallback(this));
                    break;
                }
                case 199: {
                    AppNavigator.showExitConfirmDialog(this.activity, this.activity.responseInfo.getMessage(), "获取验证码", "更换号码", new BindPhoneClearCallback(this));
                    break;
                }
                // Any status not listed shows the server's own message.
                default: {
                    AppUtil.showToast(this.activity.responseInfo.getMessage(), false);
                    break;
                }
            }
        }
        return null;
    }
}
