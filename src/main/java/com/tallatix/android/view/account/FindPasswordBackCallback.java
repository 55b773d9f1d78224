/*
 * Handles the choice made in the find-password back dialog. True logs the wait event and keeps the
 * screen open. False or null logs the exit event and finishes the activity.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.CallBackInterface;

/**
 * 忘记密码返回回调
 */
class FindPasswordBackCallback implements CallBackInterface {
    final FindPasswordActivity activity;

    FindPasswordBackCallback(FindPasswordActivity findpasswordactivity) {
        this.activity = findpasswordactivity;
    }

    public Object callBack(Object obj) {
        if(obj != null && (Boolean) obj) {//继续等待
            TrackingEvents.trackEvent("login_retrievepassword_return_wait");
        } else {//直接跳出
            TrackingEvents.trackEvent("login_retrievepassword_return_exit");
            activity.finish();
        }
        return null;
    }
}
