/*
 * Singleton resolver that asks the DNS server through DnsApi with a plain-string converter. It
 * keeps only the first IP from the text reply. The request runs synchronously, so callers are
 * expected to be off the main thread, as resolveHosts arranges.
 */
package com.tallatix.android.common.account.host;

import com.tallatix.android.common.network.api.DnsApi;
import com.tallatix.android.common.network.converter.StringConverterFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 通过 DnsApi(/d?dn=域名) 解析，返回 "ip1;ip2,ttl"
 */
public class PrimaryHostService extends HostService {

    private static PrimaryHostService instance;

    public static synchronized PrimaryHostService getInstance() {
        if (instance == null)
            instance = new PrimaryHostService();
        return instance;
    }

    @Override
    protected String lookup(String host) throws Exception {
        // A new Retrofit client is built on every lookup, so a change to the base URL setting
        // takes effect on the next call.
        DnsApi api = new Retrofit.Builder().baseUrl(dnsServerUrl())
                .addConverterFactory(StringConverterFactory.create()).build().create(DnsApi.class);
        Response<String> response = api.lookupDns(host).execute();
        String body = response.body();
        if (!response.isSuccessful() || body == null)
            return null;
        body = body.trim();
        int end = body.length();
        // The IP ends at the earlier of the first ',' or ';'. For example, "a;b,60" gives end 1
        // from ';' and returns "a"; "a,60" returns "a"; a bare "a" returns the whole body.
        if (body.indexOf(',') >= 0)
            end = body.indexOf(',');
        if (body.indexOf(';') >= 0 && body.indexOf(';') < end)
            end = body.indexOf(';');
        return body.substring(0, end).trim();
    }
}
