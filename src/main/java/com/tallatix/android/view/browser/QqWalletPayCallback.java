/*
 * Handles the reply to a QQ wallet recharge. A reply of type QQPayResult with code 100 sends the
 * stored json, which was given at construction and is not the server reply, to the page's
 * callback. A failed reply that carries a message shows that message. Anything else, including
 * null, shows the generic pay-failed toast.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.text.TextUtils;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.QQPayResult;

/**
 * tadu:qqWalletPayment 的 QQ 钱包充值结果：服务器确认充值成功（100）时把结果 json 交给网页的回调，
 * 否则提示服务器的消息或支付失败。
 */
class QqWalletPayCallback implements CallBackInterface {
    final CallBackInterface callback;
    final String buttonName;
    final String json;
    final Activity activity;

    QqWalletPayCallback(CallBackInterface callback, String buttonName, String json, Activity activity) {
        this.callback = callback;
        this.buttonName = buttonName;
        this.json = json;
        this.activity = activity;
    }

    @Override
    public Object callBack(Object result) {
        // Only code 100 counts as success; on success with a null callback, nothing happens at
        // all.
        if (result instanceof QQPayResult && ((QQPayResult) result).getCode() == 100) {
            if (callback != null)
                callback.callBack(json);
        } else if (result instanceof QQPayResult && !TextUtils.isEmpty(((QQPayResult) result).getMessage())) {
            // Shown as a short toast; only a non-empty server message gets here.
            AppUtil.showToast(((QQPayResult) result).getMessage(), false);
        } else {
            UrlSchemeHandler.showPayFailedToast(activity);
        }
        // Always returns null; the caller gets nothing back.
        return null;
    }
}
