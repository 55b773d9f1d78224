/*
 * Sends the app's GET, form POST and multipart upload requests and returns the response body as
 * text or bytes. Every public request method builds its URL with AppUtil.buildUrl and passes a
 * fresh request object to execute. execute checks connectivity, lets the host service swap the
 * host, stamps the headers from buildHeaders, and runs the request on a new client with timeouts.
 * The requests list is the only shared state: execute adds each request before running it and
 * removes it afterwards, so cancelAll can abort whatever is in flight from another thread. Any
 * status other than 200, and any transport failure, reaches the caller as NetworkException.
 */
package com.tallatix.android.common.task;

import android.os.Build;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.crash.NetworkException;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.UserInfo;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * api4 请求：带上应用的请求头，以 GET/POST/上传 访问服务器，返回响应正文
 */
public class HeaderUtil {

    /**
     * Milliseconds, applied to both the connect timeout and the socket read timeout in execute, so
     * each limit is 30 seconds.
     */
    private static final int TIMEOUT = 30 * 1000;

    /**
     * 进行中的请求，cancelAll() 时中止
     */
    private final List<HttpRequestBase> requests = new ArrayList<>();

    /**
     * 应用的请求头：版本、渠道、平台、设备和会话
     */
    public static Map<String, String> buildHeaders(String referer) {
        // A new map is built on every call, so a caller can change entries without affecting later
        // requests.
        Map<String, String> headers = new HashMap<>();
        // Takes the form "<package>/<version> (Android <release>; <model>)".
        headers.put("User-Agent", AppUtil.getPackageName() + "/" + AppUtil.getVersionName() + " (Android "
                + Build.VERSION.RELEASE + "; " + Build.MODEL + ")");
        headers.put("version", AppUtil.getVersionName());
        headers.put("channel", AppUtil.getChannelId());
        headers.put("platform", AppUtil.getPlatform());
        headers.put("uuid", AppUtil.getUuid());
        // Cookie is added only when a signed-in user has a non-empty session id; a null from
        // getSessionId leaves it out.
        String sessionId = getSessionId();
        if (!TextUtils.isEmpty(sessionId))
            headers.put("Cookie", "sessionid=" + sessionId);
        // execute passes null here, so its requests never carry a Referer.
        if (!TextUtils.isEmpty(referer))
            headers.put("Referer", referer);
        return headers;
    }

    /**
     * Returns null instead of throwing when there is no current user or when the lookup fails, so
     * building headers never fails because of session state.
     */
    static String getSessionId() {
        try {
            UserInfo user = ApplicationData.instance.getApiManager().getCurrentUser();
            return user == null ? null : user.getSessionId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * execute calls this before every request and throws NetworkException when it returns false.
     */
    public boolean isNetworkReady() {
        return AppUtil.getNetworkInfo().isConnectToNetwork();
    }

    /**
     * Query pairs are UTF-8 form-encoded and joined with '&' if the built URL already has a '?',
     * otherwise with '?'; e.g. /a?x=1 with [y=2] becomes .../a?x=1&y=2, and a null or empty list
     * leaves the URL unchanged.
     */
    public String get(String path, List<NameValuePair> params) throws Exception {
        String url = AppUtil.buildUrl(path);
        if (params != null && params.size() > 0)
            url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
        // Response bytes are decoded as UTF-8 whatever charset the server declares.
        return new String(execute(new HttpGet(), url), "UTF-8");
    }

    /**
     * Null params send a POST with no entity, while an empty list sends an empty form body.
     */
    public String post(String path, List<NameValuePair> params) throws Exception {
        HttpPost post = new HttpPost();
        if (params != null)
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        return new String(execute(post, AppUtil.buildUrl(path)), "UTF-8");
    }

    /**
     * 以 multipart 上传：content 是已有文件的路径时上传该文件，否则把 content 作为文本文件上传
     */
    public String upload(String path, String content) throws Exception {
        // The boundary is "----" followed by the current time in milliseconds, so each upload gets
        // its own.
        String boundary = "----" + System.currentTimeMillis();
        // A null content uploads an empty text part; a string that names no existing regular file
        // is uploaded as its own UTF-8 text.
        File file = content == null ? null : new File(content);
        byte[] data;
        String fileName;
        if (file != null && file.isFile()) {
            data = readFile(file);
            fileName = file.getName();
        } else {
            data = content == null ? new byte[0] : content.getBytes("UTF-8");
            fileName = "log.txt";
        }
        // The body is assembled by hand as one part named "file": opening boundary, part headers,
        // blank line, raw bytes, then the closing boundary ending in "--".
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        body.write(data);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        // The whole body is buffered in memory before it is sent.
        ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
        // The Content-Type must carry the same boundary that was written into the body, or the
        // receiver cannot split out the part.
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        HttpPost post = new HttpPost();
        post.setEntity(entity);
        return new String(execute(post, AppUtil.buildUrl(path)), "UTF-8");
    }

    /**
     * 下载地址的全部内容
     */
    public byte[] downloadBytes(String url, List<NameValuePair> params) throws Exception {
        // Follows the same query rules as get, but returns the raw bytes without decoding them.
        url = AppUtil.buildUrl(url);
        if (params != null && params.size() > 0)
            url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
        return execute(new HttpGet(), url);
    }

    /**
     * Aborting makes a client.execute blocked in another thread fail; execute wraps that failure
     * in NetworkException, and its finally block then finds nothing to remove after clear.
     */
    public void cancelAll() {
        synchronized (requests) {
            for (HttpRequestBase request : requests)
                request.abort();
            requests.clear();
        }
    }

    private byte[] execute(HttpRequestBase request, String url) throws Exception {
        if (!isNetworkReady())
            throw new NetworkException("network is not available");
        // The host is read from the URL before replaceHost can rewrite it, so the Host header can
        // still name the original server.
        String host = AppUtil.getHost(url);
        String target = ApplicationData.instance.getHostService().replaceHost(url);
        request.setURI(java.net.URI.create(target));
        // Headers are rebuilt for each request, so a session change between requests is picked up.
        for (Map.Entry<String, String> header : buildHeaders(null).entrySet())
            request.setHeader(header.getKey(), header.getValue());
        // Host is set only when the host service rewrote the URL; otherwise the client derives
        // Host from the target.
        if (!target.equals(url))
            request.setHeader("Host", host);
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        // A new client is created per call, and its connection manager is shut down in finally, so
        // connections are never reused between requests.
        HttpClient client = new DefaultHttpClient(params);
        // The request is registered before it runs, so cancelAll can reach it while it blocks.
        synchronized (requests) {
            requests.add(request);
        }
        try {
            HttpResponse response = client.execute(request);
            int code = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            // The body is read in full before the status is checked, and a missing entity counts
            // as an empty body.
            byte[] body = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
            // Any code other than 200, including other 2xx codes such as 204, is a failure; the
            // message carries the URL before rewriting.
            if (code != 200)
                throw new NetworkException("HTTP " + code + " " + url);
            return body;
        } catch (NetworkException e) {
            throw e;
        } catch (Exception e) {
            throw new NetworkException(e);
        } finally {
            synchronized (requests) {
                requests.remove(request);
            }
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Reads in 8 KB chunks until read returns -1, and the stream is closed even if reading throws.
     */
    private static byte[] readFile(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
