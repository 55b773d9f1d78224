/*
 * Builds the OkHttp client builders used with Retrofit. Every client shares the same timeouts and
 * a HeaderInterceptor. The interceptor fills in the application's default headers and, when the
 * host service has an IP for the request's host, sends the request to that IP while keeping the
 * original name in the Host header. Download clients differ only by a longer read timeout.
 */
package com.tallatix.android.common.fileload;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.HeaderUtil;
import com.tallatix.android.model.json.BaseBeen;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 生成 Retrofit 用的 OkHttp 客户端：带上应用的请求头，把地址中的域名换成解析出的Ip
 */
public class BeenConverter {

    static final int TIMEOUT = 30;

    /**
     * 下载用的读超时更长
     */
    static final int DOWNLOAD_TIMEOUT = 120;

    public static OkHttpClient.Builder createClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor());
    }

    public static OkHttpClient.Builder createClientBuilder(DownloadTask task) {
        // The later readTimeout call replaces the 30 seconds set by the shared builder. Connect
        // and write timeouts stay at 30.
        return createClientBuilder().readTimeout(DOWNLOAD_TIMEOUT, TimeUnit.SECONDS);
    }

    public static OkHttpClient.Builder createClientBuilder(BaseBeen been) {
        return createClientBuilder();
    }

    static class HeaderInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String, String> header : HeaderUtil.buildHeaders(null).entrySet()) {
                // A header the request already sets is kept, so per-request values override the
                // defaults.
                if (request.header(header.getKey()) == null)
                    builder.header(header.getKey(), header.getValue());
            }
            String url = request.url().toString();
            String replaced = ApplicationData.instance.getHostService().replaceHost(url);
            // An unchanged URL means the host is unresolved or already an IP, so the request goes
            // out as it is.
            if (!replaced.equals(url)) {
                HttpUrl target = HttpUrl.parse(replaced);
                if (target != null) {
                    builder.url(target);
                    // The Host header keeps the original name, so the server can still route the
                    // request after the URL points at a bare IP. If the rewritten URL cannot be
                    // parsed, the original URL is used.
                    builder.header("Host", request.url().host());
                }
            }
            return chain.proceed(builder.build());
        }
    }
}
