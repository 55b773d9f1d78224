/*
 * Requests WeChat payment parameters for an order and then starts the payment. fetchWeChatPay
 * calls wxPay with the order ID and channel, retries once after login on status 152, and throws a
 * ResponseException for any other non-100 status. onPayInfo stores the callback, payKey and
 * payExtra on the application's cache manager and share helper, then starts WeChat pay from
 * activity2 with the returned info.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.crash.ResponseException;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.WeChatPayInfo;

/**
 * 微信支付
 */
class WeChatPayTask extends AsyncLoadTask {

    final AccountManager repository;

    private final String orderId;
    private final String payChannel;
    private final CallBackInterface callback;
    /**
     * Set as the pay result code on the share helper before payment starts; payExtra becomes the
     * result message.
     */
    private final String payKey;
    private final String payExtra;
    /**
     * Holds activity2, which launches the payment, not the activity given to the base class.
     */
    private final Activity activity;

    WeChatPayTask( AccountManager repository      ,
                   Activity       activity        ,
                   ApiService     apiService      ,
                   String         context         ,
                   boolean        isBookDownload  ,
                   boolean        needInsert      ,
                   boolean        isNeedJudgeStats,
                   String         orderId         ,
                   String         payChannel      ,
                   CallBackInterface callback     ,
                   String            payKey       ,
                   String            payExtra     ,
                   Activity activity2)
    {

        //初始化参数
        super( activity        ,
               apiService      ,
               context         ,
               isBookDownload  ,
               needInsert      ,
               isNeedJudgeStats);

        this.repository  = repository  ;
        this.orderId     = orderId     ;
        this.payChannel  = payChannel  ;
        this.callback    = callback    ;
        this.payKey      = payKey      ;
        this.payExtra    = payExtra    ;
        this.activity    = activity2   ;
    }

    @Override
    public void onSuccess(Object object) {
        onPayInfo((WeChatPayInfo) object);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchWeChatPay();
    }

    /**
     * 获取微信支付信息
     * @return 微信支付信息
     * @throws Exception 异常
     */
    public WeChatPayInfo fetchWeChatPay() throws Exception {
        //发起微信支付请求
        WeChatPayInfo weChatPayInfo = this.repository.http.wxPay(this.orderId, this.payChannel);

        //未登录时先登录再重试
        if (weChatPayInfo.getResponseInfo().getStatus() == 152) {
            this.repository.ensureLoggedIn();
            weChatPayInfo = this.repository.http.wxPay(this.orderId, this.payChannel);
        }

        //返回值得状态是非100，返回异常
        if (weChatPayInfo.getResponseInfo().getStatus() != 100) {
            // Unlike the subscription tasks, no recharge URL is attached to the exception.
            throw new ResponseException(weChatPayInfo.getResponseInfo());
        }
        return weChatPayInfo;
    }

    /**
     * 获取到支付信息后，开启微信支付
     * @param weChatPayInfo 微信支付信息
     */
    public void onPayInfo(WeChatPayInfo weChatPayInfo) {

        // The callback is kept on the application-wide cache manager rather than by this task, and
        // it and the result code and message are all set before startWeChatPay is called.
        ApplicationData.instance.getCacheManager().setCallback(this.callback);
        ApplicationData.instance.getCacheManager().getShareHelper().setPayResultCode(this.payKey);
        ApplicationData.instance.getCacheManager().getShareHelper().setPayResultMessage(this.payExtra);
        ApplicationData.instance.getCacheManager().getShareHelper().startWeChatPay(this.activity, weChatPayInfo);
    }
}
