/*
 * Starts a WeChat payment: startWeChatPay copies the server's prepay order into a WeChat PayReq
 * and hands it to the cache manager to send. The result code and message fields start empty, and
 * callers set and read them.
 */
package com.tallatix.android.common.util;

import android.content.Context;

import com.tallatix.android.app.FlavorConstants;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.WeChatPayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 调起微信支付
 */
public class WeChatPayHelper {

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

    public void startWeChatPay(Context context, WeChatPayInfo payInfo) {
        PayReq req = new PayReq();
        // The app id comes from FlavorConstants; every other field comes from payInfo.
        req.appId = FlavorConstants.wechatAppId;
        req.partnerId = payInfo.getPartnerId();
        req.prepayId = payInfo.getPrepayId();
        req.nonceStr = payInfo.getNonceStr();
        // The timestamp is passed through as a string, so no parsing can fail here.
        req.timeStamp = payInfo.getTimeStamp();
        req.packageValue = payInfo.getPrepaydetails();
        req.sign = payInfo.getSign();
        ApplicationData.instance.getCacheManager().sendWeChatRequest(context,req);
    }

}
