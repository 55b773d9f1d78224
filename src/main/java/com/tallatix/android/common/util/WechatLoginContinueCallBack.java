/*
 * Receives the switch-account dialog's answer, which must be a non-null Boolean, since unboxing
 * null throws. True retries the WeChat request with the parent's activity and redirect url and
 * records a continue event; false records only a cancel event.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.model.CallBackInterface;

class WechatLoginContinueCallBack implements CallBackInterface {

    final WechatLoginCallBack parent;

    WechatLoginContinueCallBack(WechatLoginCallBack parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object object) {
        if ((Boolean) object) {
            AppNavigator.requestWithCallback(AppConstants.WECHAT_PLATFORM_TAG, parent.activity, parent.redirectUrl);
            TrackingEvents.trackEvent("login_wechat_continue");
        } else {
            TrackingEvents.trackEvent("login_wechat_cancel");
        }
        return null;
    }
}
