package com.tallatix.android.common.network.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfo;
import com.tallatix.android.model.json.MonthPaySuccess;
import com.tallatix.android.model.json.QQPayInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 支付
 */

public interface PaymentApi {
    /*生成支付宝预支付*/
    @FormUrlEncoded
    @POST(value = "/ci/chargeAjax/alipay")
    Call<RetrofitResult<AliPayInfo>> createAliPay(@Field("money") String money,
                                                          @Field("payType") int payType);

    /*生成qq预支付*/
    @FormUrlEncoded
    @POST(value = "/ci/recharge/qq/wallet")
    Call<RetrofitResult<QQPayInfo>> createQqPay(@Field("money") String money);

    /*检查包月*/
    @GET(value = "/android/qingMengBaoYue/subscribe/?checkBaoYue=true")
    Call<MonthPaySuccess> getMonthPaySuccess();
}
