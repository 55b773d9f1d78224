/*
 * Runs an Alipay payment on a worker thread and reports the outcome on the main thread.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.PayResultParser;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.lightnovel.R;

import java.util.Map;

/**
 * tadu:alipay 的支付宝支付：在子线程里调起支付（会阻塞到支付结束），结果回到主线程：
 * 成功把 buttonName 交给网页的回调，等待确认、取消、失败各有提示。
 */
class CupPayRunnable implements Runnable {
    final Activity activity;
    final String orderInfo;
    final CallBackInterface callback;
    final String buttonName;

    CupPayRunnable(Activity activity, String orderInfo, CallBackInterface callback, String buttonName) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.callback = callback;
        this.buttonName = buttonName;
    }

    @Override
    public void run() {
        // payV2 blocks until the payment ends, so this runnable must not run on the main thread.
        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
        final String resultStatus = new PayResultParser(result).getResultStatus();
        // The callback and the toasts touch the UI, hence the hop back to the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    if (callback != null)
                        callback.callBack(buttonName);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    AppUtil.showToast(R.string.pay_waitting, false);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    AppUtil.showToast(R.string.pay_user_cancel, false);
                } else {
                    UrlSchemeHandler.showPayFailedToast(activity);
                }
            }
        });
    }
}
