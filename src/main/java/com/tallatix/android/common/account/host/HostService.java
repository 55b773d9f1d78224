/*
 * Keeps a shared map from host names to resolved IPv4 strings and uses it to rewrite request URLs.
 * addHost registers a host as pending. resolveHosts hands each pending host to the application's
 * cached thread pool. resolve asks the subclass's lookup and stores only a result shaped like a
 * dotted IPv4 address. replaceHost then swaps a resolved host for its IP. The map is concurrent
 * because pool threads write to it while request threads read it.
 */
package com.tallatix.android.common.account.host;

import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 域名解析服务：记录要解析的域名，后台解析出Ip，请求时把地址中的域名换成Ip。
 * 解析服务器的地址取自应用的服务器设置(AppUtil.getBaseUrl())。
 */
public abstract class HostService {

    /**
     * 域名 -> Ip，未解析时为空串
     */
    protected final Map<String, String> hosts = new ConcurrentHashMap<>();

    /**
     * 添加要解析的域名，可传地址或域名
     */
    public void addHost(String host) {
        host = AppUtil.getHost(host);
        if (TextUtils.isEmpty(host) || isIp(host) || hosts.containsKey(host))
            return;
        // The empty string marks a pending entry, and resolveHosts looks for exactly these. IP
        // literals and hosts already present never get an entry.
        hosts.put(host, "");
    }

    /**
     * 后台解析全部未解析的域名
     */
    public void resolveHosts() {
        for (final String host : hosts.keySet()) {
            if (!TextUtils.isEmpty(hosts.get(host)))
                continue;
            ApplicationData.instance.cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    resolve(host);
                }
            });
        }
    }

    /**
     * 解析一个域名，成功时记下Ip并返回，失败返回null
     */
    public String resolve(String host) {
        try {
            String ip = lookup(host);
            // A failed or malformed lookup leaves the entry empty, so the next resolveHosts call
            // tries that host again.
            if (!TextUtils.isEmpty(ip) && isIp(ip)) {
                hosts.put(host, ip);
                return ip;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把地址中已解析的域名换成Ip；未解析的地址原样返回
     */
    public String replaceHost(String url) {
        if (TextUtils.isEmpty(url))
            return url;
        String host = AppUtil.getHost(url);
        String ip = TextUtils.isEmpty(host) ? null : hosts.get(host);
        if (TextUtils.isEmpty(ip))
            return url;
        return url.replaceFirst("://" + host.replace(".", "\\."), "://" + ip);
    }

    /**
     * 向解析服务器查询域名的Ip
     */
    protected abstract String lookup(String host) throws Exception;

    static boolean isIp(String host) {
        // Checks shape only: four dot-separated groups of one to three digits, with no range check
        // on each group.
        return host.matches("\\d{1,3}(\\.\\d{1,3}){3}");
    }

    static String dnsServerUrl() {
        // Retrofit requires its base URL to end in a slash, so one is appended to the configured
        // server address.
        return AppUtil.getBaseUrl() + "/";
    }
}
