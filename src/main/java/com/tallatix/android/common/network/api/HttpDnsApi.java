package com.tallatix.android.common.network.api;

import com.tallatix.android.model.json.result.HttpDnsResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取HttpDns解析得到的Ip
 *
 */
public interface HttpDnsApi {
    /**
     * 获取HttpDns解析得到的Ip
     */
    @GET("195159" + "/d")
    Call<HttpDnsResult> lookupHttpDns(@Query("host") String host);

    /**
     * 获取HttpDns解析得到的Ip，附带本机Ip
     * @param host    域名
     * @param localIp 本机Ip
     */
    @GET("195159" + "/d")
    Call<HttpDnsResult> lookupHttpDnsByIp(@Query("host") String host, @Query("IP") String localIp);

}
