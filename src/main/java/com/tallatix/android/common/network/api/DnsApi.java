package com.tallatix.android.common.network.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 服务端Dns
 *
 */
public interface DnsApi {
    /**
     * 根据域名，获取Ip
     */
    @GET("/d")
    Call<String> lookupDns(@Query("dn") String hostName);

    /**
     * 根据域名，获取Ip
     */
    @GET("/d")
    Call<String> lookupDnsWithId(@Query("dn") String hostName, @Query("id") String id);

    /**
     * 根据域名，获取Ip
     */
    @GET("/d")
    Call<String> lookupDnsWithTtl(@Query("dn") String hostName, @Query("id") String id, @Query("ttl") int ttl);
}
