/*
 * Handles the daily-limit dialog shown on resend. True logs the continue event and stays. False or
 * null logs the cancel event and finishes the activity, reached through the resend callback.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.CallBackInterface;

/**
 * 弹出框返回
 * 继续等待
 * 放弃验证
 */
class InputCodeLimitDialogCallback implements CallBackInterface {
    final InputCodeResendCallback resultCallBackInterface;

    InputCodeLimitDialogCallback(InputCodeResendCallback callback) {
        resultCallBackInterface = callback;
    }

    public Object callBack(Object obj) {
        if(obj != null && (Boolean) obj) {//继续等待
            TrackingEvents.trackEvent("register_fastregister_getcode_continue");
        } else {//直接跳出
            TrackingEvents.trackEvent("register_fastregister_getcode_cancel");
            resultCallBackInterface.activity.finish();
        }
        return null;
    }
}
