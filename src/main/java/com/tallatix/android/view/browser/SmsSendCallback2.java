/*
 * Receives the outcome of a payment SMS sent after the prompt was confirmed. Both outcomes first
 * close the progress dialog opened before sending.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.model.CallBackInterface;

/**
 * 直接发出的支付短信的结果：成功把结果 json 交给网页的回调，失败提示支付失败。
 */
class SmsSendCallback2 implements SMSSender.SmsSendCallback {
    final CallBackInterface callback;
    final String resultJson;
    final Activity activity;

    SmsSendCallback2(CallBackInterface callback, String resultJson, Activity activity) {
        this.callback = callback;
        this.resultJson = resultJson;
        this.activity = activity;
    }

    @Override
    public void onSendSuccess() {
        AppUtil.dismissProgressDialog();
        if (callback != null) {
            // Passes the stored resultJson, not anything from the SMS itself; a null callback
            // means nothing more happens.
            callback.callBack(resultJson);
        }
    }

    @Override
    public void onSendFailure() {
        AppUtil.dismissProgressDialog();
        // The same toast used for failed QQ wallet payments.
        UrlSchemeHandler.showPayFailedToast(activity);
    }
}
