/*
 * Receives the answer from the switch-account dialog, which must be a non-null Boolean, since
 * unboxing null throws. True retries the QQ request with the parent's activity and redirect url;
 * false only records a cancel event.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.model.CallBackInterface;

class QqLoginContinueCallBack implements CallBackInterface {

    final QqLoginCallBack parent;

    QqLoginContinueCallBack(QqLoginCallBack parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object object) {
        if ((Boolean) object) {
            AppNavigator.requestWithCallback(AppConstants.QQ_PLATFORM_TAG, parent.activity, parent.redirectUrl);
            TrackingEvents.trackEvent("login_QQ_continue");
        } else {
            TrackingEvents.trackEvent("login_QQ_cancel");
        }
        return null;
    }
}
