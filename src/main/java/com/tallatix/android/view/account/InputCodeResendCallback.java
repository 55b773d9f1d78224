/*
 * Reads the reply to a resend-code request. Status 100 does nothing more. Status 163 logs the
 * no-code event and opens the daily-limit dialog. Any other status shows the server message and
 * logs the same event.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

/**
 * 成功
 * 错误码163
 * 其他错误
 */
class InputCodeResendCallback implements CallBackInterface {
    final InputCodeActivity activity;
    InputCodeResendCallback(InputCodeActivity inputcodeactivity) {
        activity = inputcodeactivity;
    }

    public Object callBack(Object obj) {
        if(obj!=null){
            switch (((ResponseInfo)obj).getStatus()) {
            case 100:
                break;
            case 163:
                TrackingEvents.trackEvent("register_fastregister_getcode_nocode");
                // Cancel is labelled give up and confirm is labelled keep waiting;
                // InputCodeLimitDialogCallback treats true as keep waiting.
                AppNavigator.showExitConfirmDialog(activity, "每日最多获取三次验证码", "放弃验证","继续等待", new InputCodeLimitDialogCallback(this));
                break;
            default:
                AppUtil.showToast(((ResponseInfo) obj).getMessage(), false);
                TrackingEvents.trackEvent("register_fastregister_getcode_nocode");
                break;
            }
        }
        return null;
    }
}
