/*
 * Singleton resolver that asks HttpDnsApi and lets Gson map the JSON reply onto HttpDnsResult. It
 * returns the first listed IP. Like every lookup, it blocks on the network call.
 */
package com.tallatix.android.common.account.host;

import com.tallatix.android.common.network.api.HttpDnsApi;
import com.tallatix.android.model.json.result.HttpDnsResult;

import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 通过 HttpDnsApi 解析，返回 json {"host":..,"ips":[..],"ttl":..}
 */
public class SecondaryHostService extends HostService {

    private static SecondaryHostService instance;

    public static synchronized SecondaryHostService getInstance() {
        if (instance == null)
            instance = new SecondaryHostService();
        return instance;
    }

    @Override
    protected String lookup(String host) throws Exception {
        // Gson is used here instead of the string converter because the reply is a JSON object,
        // not text.
        HttpDnsApi api = new Retrofit.Builder().baseUrl(dnsServerUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(HttpDnsApi.class);
        Response<HttpDnsResult> response = api.lookupHttpDns(host).execute();
        HttpDnsResult result = response.body();
        if (!response.isSuccessful() || result == null)
            return null;
        List<String> ips = result.getIps();
        // A missing or empty ips list yields null, which resolve treats as a failed lookup.
        return ips == null || ips.isEmpty() ? null : ips.get(0);
    }
}
