/*
 * Starts a QQ Wallet payment: startQQPay copies server-issued order fields from a QQPayInfo into a
 * Tencent PayApi request and passes it to the data manager. The result code and message are plain
 * fields that callers set and read, and startQQPay leaves them unchanged.
 */
package com.tallatix.android.common.util;

import android.content.Context;

import com.tallatix.android.app.FlavorConstants;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.json.QQPayInfo;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

/**
 * 调起QQ钱包
 */
public class QQPayHelper {

    /**
     * Both fields start as empty strings, not null.
     */
    private String payResultCode = "";
    private String payResultMessage = "";

    public String getPayResultCode() {
        return payResultCode;
    }

    public void setPayResultCode(String payResultCode) {
        this.payResultCode = payResultCode;
    }

    public String getPayResultMessage() {
        return payResultMessage;
    }

    public void setPayResultMessage(String payResultMessage) {
        this.payResultMessage = payResultMessage;
    }

    public void startQQPay(Context context, QQPayInfo payInfo) {
        PayApi api = new PayApi();
        // The callback scheme is qwallet followed by FlavorConstants.tencentAppId, so it comes
        // from the build flavor, not from payInfo.
        api.callbackScheme = "qwallet"+FlavorConstants.tencentAppId;
        api.appId = payInfo.getAppId();
        api.nonce = payInfo.getNonce();
        api.tokenId = payInfo.getTokenId();
        api.bargainorId = payInfo.getBargainorId();
        api.sig = payInfo.getSign();
        // Long.parseLong throws NumberFormatException if the timestamp is null or not a decimal
        // number, and the request is then never sent.
        api.timeStamp = Long.parseLong(payInfo.getTimeStamp());
        api.sigType = payInfo.getSigType();
        api.pubAcc = payInfo.getPubAcc();
        api.pubAccHint = payInfo.getPubAccHint();
        api.serialNumber = payInfo.getSerialNumber();
        ApplicationData.instance.getDataManager().pay(context,api);
    }

}
