/*
 * Downloads one URL into savePath/fileName on the task's worker thread, in ranged chunks, and
 * resumes from whatever length the file already has. startTask, pauseTask and stopTask only flip
 * the shared isRunning and isPaused flags and wake a waiting worker. run owns the loop: it creates
 * the file, then calls fetchTotalLength while the size is unknown, then calls downloadRange for
 * one chunk, until the file is complete (onComplete) or retryCount reaches maxRetryCount
 * (onError). downloadedLength, totalLength and retryCount are changed only on the worker path, and
 * the flags are read there between steps and between buffer reads.
 */
package com.tallatix.android.common.fontdownload;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.download.DownloadCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 文件下载器，支持断点续传
 */
@NBSInstrumented
public class FileDownloader extends DownloadTaskBase {
    /**
     * An attempt fails on an exception, an empty length probe or a non-200/206 reply. Three
     * failures in a row end the task with onError. A chunk that succeeds resets the
     * count.
     */
    private final int maxRetryCount = 3;
    /**
     * Used as both the connect timeout and the socket read timeout: 120000 ms is two minutes.
     */
    private static final int TIMEOUT_MS = 120000;
    /**
     * Span of one range request (204800 bytes); the read buffer in downloadRange is a quarter of
     * this, 51200 bytes.
     */
    private final int bufferSize = 200 * 1024;
    private String taskName = null;
    private DownloadCallback listener = null;
    /**
     * Opened fresh for each chunk in downloadRange and closed and nulled in its finally block.
     */
    private RandomAccessFile accessFile = null;
    private int retryCount = 0;
    /**
     * A value of 0 or less means the size is not known yet, and run probes the server again on its
     * next pass.
     */
    private long totalLength = 0;
    /**
     * Starts as the existing file's length (see createFile), so a rerun continues where the last
     * one stopped.
     */
    private long downloadedLength = 0;

    /**
     * 构造函数
     */
    public FileDownloader(String taskName, String url, String path, String fileName, long length, DownloadCallback listener) {
        super(url,path,fileName);
        this.taskName = taskName;
        // totalLength starts at 0, so run asks the server for the size before the first chunk.
        totalLength = 0;
        this.listener = listener;
    }

    /**
     * 启动任务
     */
    @Override
    public synchronized void startTask() {
        // Set before either branch, so a woken worker and a new thread both see the task as
        // running.
        isRunning = true;
        // A paused worker is parked in wait() inside run, so it is woken with notify rather than
        // starting a second thread; notify needs this monitor, hence synchronized.
        if (isPaused) {
            isPaused = false;
            notify();
        } else {
            start();
        }
    }

    /**
     * 暂停
     */
    @Override
    public void pauseTask() {
        // Only sets the flag; the worker sees it between buffer reads in downloadRange or at the
        // top of its loop, and then waits on this object.
        isPaused = true;
    }

    /**
     * 结束任务
     */
    @Override
    public synchronized void stopTask() {
        try {
            // isRunning is cleared before the notify, so a worker woken from wait() breaks out at
            // the next check instead of sending another request.
            isRunning = false;
            if (isPaused) {
                isPaused = false;
                notify();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        createFile();
        while (isRunning) {
            // 暂停
            if (isPaused) {
                try {
                    synchronized (this) {
                        // Waits on the same monitor that startTask and stopTask notify.
                        wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // 结束
            if(!isRunning) {
                break;
            }

            // Three consecutive failed attempts end the task; stopTask clears isRunning, so
            // onError is reported once.
            if (retryCount >= maxRetryCount) {
                if (listener != null) {
                    listener.onError(taskName);
                }
                stopTask();
                break;
            }

            try {
                // A failed or empty probe leaves totalLength at 0 or below, and the throw below
                // counts as a retry.
                if (0 >= totalLength) {
                    fetchTotalLength();
                }
                if (0 >= totalLength) {
                    throw new Exception();
                }

                // Fetches at most one chunk; it counts its own failures in retryCount and returns
                // normally. Example with totalLength 419432 and an empty file: it requests
                // bytes=0-204800 (204801 bytes, inclusive), then bytes=204801-409601, then
                // bytes=409602-, after which downloadedLength equals 419432.
                downloadRange();

                if (downloadedLength == totalLength) {
                    // Completion is reported only while still running, so a stop during the last
                    // chunk ends the task silently.
                    if (listener != null && isRunning) {
                        listener.onComplete(taskName);
                    }
                    stopTask();
                    break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                retryCount++;
            }
        }
    }

    /**
     * 创建文件
     */
    private void createFile() {
        try {
            //创建文件
            File path = new File(savePath);
            if (!path.isDirectory()) {
                path.mkdirs();
            }
            File file = new File(path, fileName);
            // createNewFile leaves an existing file untouched, so its length becomes the resume
            // offset.
            file.createNewFile();

            downloadedLength = file.length();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure isRunning is false, so the loop in run never runs a pass.
            isRunning = false;
            if (listener != null) {
                listener.onError(taskName);
            }
        }
    }

    /**
     * 获取文件下载长度，在http返回头中
     */
    private void fetchTotalLength() throws Exception {
        HttpHost host = null;
        DefaultHttpClient local = null;
        HttpClient client = null;
        HttpGet get = null;
        HttpResponse response = null;
        Header[] headers = new Header[1];
        // Asks only for the first 11 bytes; the reply is wanted just for its Content-Range total.
        headers[0] = new BasicHeader("RANGE", "bytes=0-10");
        try {
            int connectionTimeout = TIMEOUT_MS;
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
            HttpConnectionParams.setSoTimeout(httpParameters, connectionTimeout);
            local = new DefaultHttpClient(httpParameters);
            client = local;

            NetworkInfo info = AppUtil.getNetworkInfo();
            if (!info.isProxy()) {
                get = new HttpGet(url);
                get.setHeaders(headers);
                if (client instanceof HttpClient) {
                    response = NBSInstrumentation.execute(client, get);
                } else {
                    response = local.execute(get);
                }
            } else {
                host = new HttpHost(info.getProxyHost(), info.getProxyPort(), "http");
                local.getParams().setParameter("http.route.default-proxy", host);
                String ip = url.replace("http://", "");
                ip = ip.substring(0, ip.indexOf("/"));
                HttpHost proxy = new HttpHost(ip, 80, "http");
                get = new HttpGet(url);
                get.setHeaders(headers);
                if (client instanceof HttpClient) {
                    response = NBSInstrumentation.execute(client, proxy, get);
                } else {
                    response = local.execute(proxy, get);
                }

                String conType = response.getEntity().getContentType().getValue();
                // If the proxy replied with a WML page instead of the file, the same request is
                // sent once more on a new client.
                if (conType.startsWith("text/vnd.wap.wml")) {
                    local.getConnectionManager().shutdown();
                    local = new DefaultHttpClient(httpParameters);
                    client = local;
                    local.getParams().setParameter("http.route.default-proxy", host);
                    HttpGet retryGet = new HttpGet(url);
                    retryGet.setHeaders(headers);
                    if (client instanceof HttpClient) {
                        response = NBSInstrumentation.execute(client, proxy, retryGet);
                    } else {
                        response = local.execute(proxy, retryGet);
                    }
                }
            }

            int statusCode = response.getStatusLine().getStatusCode();

            // Any other status leaves totalLength unchanged, so run throws and counts a retry.
            if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
                //HTTP返回长度conRange，格式 ：bytes 0-10/419432
                headers = response.getHeaders("Content-Range");
                // Content-Range looks like "bytes 0-10/419432", and the text after "/" gives
                // 419432. If the header is missing, headers[0] throws, and the exception goes back
                // to run.
                String conRange = headers[0].getValue();
                conRange = conRange.substring(conRange.indexOf("/") + 1);
                totalLength = Long.parseLong(conRange);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so that run counts the failure.
            throw e;
        } finally {
            // The connection manager is shut down on every path, including failures.
            if (client != null) {
                local.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * 下载文件
     */
    private void downloadRange() {
        HttpHost host = null;
        DefaultHttpClient local = null;
        HttpClient client = null;
        HttpGet get = null;
        HttpResponse response = null;
        BufferedInputStream bis = null;
        InputStream is = null;
        if (totalLength == downloadedLength) {
            return;
        }
        // The local file is longer than the server's total, so the file is deleted and the offset
        // reset, and the throw makes run count one retry. The next pass starts at 0, and "rw" mode
        // recreates the file.
        if (downloadedLength > totalLength) {
            downloadedLength = 0;
            FileUtil.deleteFile(savePath + fileName);
            throw new RuntimeException();
        }
        Header[] headers;
        // When more than bufferSize bytes remain, a closed range from downloadedLength is
        // requested; otherwise the range is open-ended to the end.
        if (totalLength - downloadedLength > bufferSize) {
            headers = new Header[1];
            headers[0] = new BasicHeader("RANGE", "bytes=" + downloadedLength + "-" + (downloadedLength + bufferSize));
        } else {
            headers = new Header[1];
            headers[0] = new BasicHeader("RANGE", "bytes=" + downloadedLength + "-");
        }

        try {
            int connectionTimeout = TIMEOUT_MS;
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    connectionTimeout);
            HttpConnectionParams.setSoTimeout(httpParameters,
                    connectionTimeout);
            local = new DefaultHttpClient(httpParameters);
            client = local;

            NetworkInfo info = AppUtil.getNetworkInfo();
            if (!info.isProxy()) {
                get = new HttpGet(url);
                get.setHeaders(headers);
                if (client instanceof HttpClient) {
                    response = NBSInstrumentation.execute(client, get);
                } else {
                    response = local.execute(get);
                }
            } else {
                host = new HttpHost(info.getProxyHost(), info.getProxyPort(), "http");
                local.getParams().setParameter("http.route.default-proxy", host);
                String ip = url.replace("http://", "");
                ip = ip.substring(0, ip.indexOf("/"));
                HttpHost proxy = new HttpHost(ip, 80, "http");
                get = new HttpGet(url);
                get.setHeaders(headers);

                if (client instanceof HttpClient) {
                    response = NBSInstrumentation.execute(client, proxy, get);
                } else {
                    response = local.execute(proxy, get);
                }

                // The WML check and re-request are skipped once the task is paused or stopped.
                if (isRunning && !isPaused) {
                    String conType = response.getEntity().getContentType().getValue();
                    if (conType.startsWith("text/vnd.wap.wml")) {
                        local.getConnectionManager().shutdown();
                        local = new DefaultHttpClient(httpParameters);
                        client = local;
                        local.getParams().setParameter("http.route.default-proxy", host);
                        get = new HttpGet(url);
                        get.setHeaders(headers);
                        if (client instanceof HttpClient) {
                            response = NBSInstrumentation.execute(client, proxy, get);
                        } else {
                            response = local.execute(proxy, get);
                        }
                    }
                }
            }

            // A pause or stop during the request returns without a retry count or file write; the
            // finally block still releases the client.
            if (!isRunning || isPaused) {
                return;
            }

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
                is = response.getEntity().getContent();
                //GZIP
                Header contentEncoding = response.getEntity().getContentEncoding();
                // Decompresses when Content-Encoding mentions gzip; each Data-Encoding header that
                // mentions gzip adds another layer below.
                if (contentEncoding != null && contentEncoding.getValue().toLowerCase().indexOf("gzip") != -1) {
                    is = new GZIPInputStream(is);
                }
                Header[] headers_encode = response.getHeaders("Data-Encoding");
                for (int i = 0; i < headers_encode.length; i++) {
                    if (headers_encode[i] != null && headers_encode[i].getValue().toLowerCase().indexOf("gzip") != -1) {
                        is = new GZIPInputStream(is);
                    }
                }
                bis = new BufferedInputStream(is);
                byte[] content = new byte[bufferSize / 4];
                accessFile = new RandomAccessFile(savePath + fileName, "rw");
                // Bytes are written at the range start, so the file always holds a contiguous
                // prefix of downloadedLength bytes.
                accessFile.seek(downloadedLength);
                // This local shadows the field and holds the byte count of each read.
                int bufferSize = 0;
                while ((bufferSize = bis.read(content)) != -1) {
                    // A pause or stop between reads leaves a partial chunk, but downloadedLength
                    // matches the bytes written, so the next chunk resumes correctly.
                    if (isRunning && !isPaused) {
                        accessFile.write(content, 0, bufferSize);
                        downloadedLength += bufferSize;
                        float progress = downloadedLength * 100 / totalLength;
                        if (listener != null){
                            if (isRunning) {
                                listener.onProgress(taskName, downloadedLength, totalLength);
                            } else {
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                }
                // A 200 or 206 reply resets the failure count, even if the read stopped early.
                retryCount = 0;
            } else {
                // Any other status counts as a failed attempt.
                retryCount++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            retryCount++;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (is != null) {
                    is.close();
                }
                if (accessFile != null) {
                    accessFile.close();
                    accessFile = null;
                }
                if (client != null) {
                    local.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
