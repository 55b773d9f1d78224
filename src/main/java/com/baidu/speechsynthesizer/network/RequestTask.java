/*
 * Runs one synthesis request on its own thread: the constructor prepares an HTTP POST with the
 * given body, run() executes it through ProxyHttpClient, and the reply becomes a SpeechResponse.
 * That response comes either straight from a JSON body or from a multipart body holding a JSON
 * part and an audio part. performRequest() returns a status that run() turns into a handler
 * message, then passes to the optional ProgressListener. Success sends what 2 with the response,
 * and failure sends what 3 with the code and utterance id. cancel() may be called from another
 * thread; it aborts the request and suppresses both reports. Connect and read timeouts come from
 * the optional Bundle.
 */
package com.baidu.speechsynthesizer.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.speechsynthesizer.data.SpeechResponse;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.SpeechConstants;
import com.baidu.speechsynthesizer.utility.bytes.ByteUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用 post 发送请求给服务器，应与其他线程并行执行。
 */
public class RequestTask extends Thread {
    /**
     * Filled by parseJson or parseMultipart during performRequest and sent to the handler on
     * success; it is null when the multipart body lacks its first two separators.
     */
    private SpeechResponse response;
    private ProgressListener listener;
    private HttpPost request;
    /**
     * Set by cancel(); once true, timeout and IO exceptions leave the result at -1, so run() sends
     * no message and skips the listener.
     */
    private boolean cancelled;
    /**
     * Holds the last JSON text parsed so failure logs have something to print; the default shows
     * when parsing never got that far.
     */
    private String responseText = "no response";
    private Context context;
    private Handler handler;
    private Integer utteranceId;
    private Bundle params;

    /**
     * params may be null, in which case the timeouts fall back to the SpeechConstants defaults.
     */
    public RequestTask(Context context, Integer utteranceId, HttpEntity data,
            Handler parentHandler, Bundle params) {
        this.context = context;
        this.utteranceId = utteranceId;
        request = new HttpPost(SpeechConstants.serverUrl);
        SpeechLogger.logD("server url is " + SpeechConstants.serverUrl);
        request.setEntity(data);
        handler = parentHandler;
        this.params = params;
    }

    public interface ProgressListener {
        public void onProgressChanged(int status);
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The status is -1 only when a cancel interrupted the IO, 0 on success, and otherwise an
        // HTTP status or a code in the 3000 range.
        int status = performRequest();
        if (status == -1) { // cancelled
            return;
        }
        if (status == 0) {
            SpeechLogger.logD("request success!");
            // A JSON reply with a nonzero err_no also arrives here, since performRequest treats it
            // as status 0.
            sendMessage(2, response);
        } else {
            SpeechLogger.logE("request failed!");
            // The failure code travels in arg1 and the utterance id as obj.
            sendMessageWithArg(3, status, utteranceId);
        }
        if (listener != null) {
            listener.onProgressChanged(status);
        }
    }

    private int performRequest() {
        int result = -1;
        // A fresh client per request, closed in the finally block whatever the outcome.
        ProxyHttpClient client = new ProxyHttpClient(this.context,
                new ConnectManager(this.context));
        int connectTimeout = SpeechConstants.connectionTimeout;
        // A Bundle without the key yields the same default, so only an explicit value changes the
        // timeout.
        if (params != null) {
            connectTimeout = params.getInt("com.baidu.tts.connection.timeout",
                    SpeechConstants.connectionTimeout);
        }
        HttpConnectionParams.setConnectionTimeout(client.getParams(),
                connectTimeout);

        int soTiemout = SpeechConstants.soTimeout;
        if (params != null) {
            soTiemout = params.getInt("com.baidu.tts.so.timeout", SpeechConstants.soTimeout);
        }
        HttpConnectionParams.setSoTimeout(client.getParams(),
                soTiemout);

        try {
            // Blocks until a response or a timeout; cancel() aborts this request from another
            // thread.
            HttpResponse httpResponse = client.execute(request);
            StatusLine sl = httpResponse.getStatusLine();
            if (sl == null) {
                SpeechLogger.logE("getStatusLine null");
                return 3997;
            }

            // Any non-200 code becomes the status itself, e.g. 404 reaches the handler as arg1
            // 404.
            if (sl.getStatusCode() != HttpStatus.SC_OK) {
                return sl.getStatusCode();
            }

            HttpEntity resEntity = httpResponse.getEntity();
            if (resEntity == null) {
                SpeechLogger.logE("getEntity null");
                return 3998;
            }

            Header contentType = resEntity.getContentType();
            if (contentType == null) {
                SpeechLogger.logE("getContentType null");
                return 3999;
            }
            // Only the exact value "application/json" takes the JSON path; anything else,
            // including one with a charset suffix, is parsed as multipart.
            if (contentType.getValue().equals("application/json")) {
                responseText = EntityUtils.toString(resEntity, "utf-8");
                response = parseJson(responseText);
                SpeechLogger.logD("get response with errorcode: "
                        + responseText);
            } else {
                // The boundary is the text after "boundary=", whose 9 characters are skipped:
                // "multipart/form-data; boundary=xyz" gives "xyz".
                response = parseMultipart(EntityUtils.toByteArray(resEntity),
                        contentType.getValue().substring(contentType.getValue().indexOf("boundary=") + 9));
                SpeechLogger.logD("get response with audio: " + responseText);
            }
            // A pure JSON reply with err_no 0 has no audio and is rejected here, as is a multipart
            // body without its third separator.
            if (response == null) {
                SpeechLogger.logE("get bad response: " + responseText);
                return 3500;
            } else if (response.errorCode == 0 && response.audio == null) {
                SpeechLogger
                        .logE("get bad response, please check server response");
                return 3500;
            }
            // Also reached when err_no is nonzero, so a server error is delivered as a finished
            // request that carries the error code.
            result = 0;
        } catch (ConnectTimeoutException e) {
            // Exceptions caused by cancel() keep the result at -1 so that run() stays silent.
            if (!this.cancelled) {
                SpeechLogger.logE("ConnectTimeoutException");
                result = 3002;
            }
        } catch (SocketTimeoutException e) {
            if (!this.cancelled) {
                SpeechLogger.logE("SocketTimeoutException");
                result = 3003;
            }
        } catch (IOException e) {
            if (!this.cancelled) {
                SpeechLogger.logE("IOException type: " + e.getClass());

                // The same IO failure gives 3004 when the device has no network connection and
                // 3001 when it has one.
                boolean isConnected = ConnectManager
                        .isNetworkConnected(this.context);
                if (isConnected) {
                    result = 3001;
                } else {
                    result = 3004;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing err_no, err_msg or idx field ends here with 3500,
            // whatever the cancelled flag holds.
            SpeechLogger.logE("get bad response, expect json, get: "
                    + responseText);
            result = 3500;
        } finally {
            client.close();
        }

        return result;
    }

    /**
     * The flag is set before the abort so that the exception handlers in performRequest already
     * see it.
     */
    public void cancel() {
        cancelled = true;
        request.abort();
    }

    /**
     * Both senders drop the message when no handler was supplied.
     */
    private void sendMessage(int what, Object obj) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }

    private void sendMessageWithArg(int what, int arg1, Object obj) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what, arg1, 0, obj);
        handler.sendMessage(msg);
    }

    /**
     * multipart格式：--+boundary+json字符串+--+boundary+音频数据+--+boundary
     * 
     * @param responseData
     *            服务器返回的原始数据
     * @param boundary
     *            分割标记
     * @return 解析结果，若出错则返回null
     */
    private SpeechResponse parseMultipart(byte responseData[], String boundary)
            throws JSONException, UnsupportedEncodingException {
        SpeechResponse response = null;
        // Each part starts with "--" plus the boundary, and each search resumes just past the
        // previous separator: with a 12-byte separator at 0, 100 and 900, the JSON is taken from
        // 12 up to 100 and the audio from 112 up to 900.
        byte[] separator = ("--" + boundary).getBytes("utf-8");

        // find first separator marker
        int firstSeparatorMarker = ByteUtils.indexOf(responseData, separator,
                0);
        // With no first separator, null is returned and the raw body is logged.
        if (firstSeparatorMarker < 0) {
            SpeechLogger.logE("firstSeparatorMarker \uff1d "
                    + firstSeparatorMarker);
            SpeechLogger.logE("responseData \uff1d " + new String(responseData));
            SpeechLogger.logE("boundary \uff1d " + boundary);

        } else {
            // find second separator marker
            int secondSeparatorMarker = ByteUtils.indexOf(responseData,
                    separator, firstSeparatorMarker + separator.length);
            if (secondSeparatorMarker < 0) {
                SpeechLogger.logE("secondSeparatorMarker \uff1d "
                        + secondSeparatorMarker);
                SpeechLogger.logE("responseData \uff1d "
                        + new String(responseData));
                SpeechLogger.logE("boundary \uff1d " + boundary);
            } else {
                // json part
                byte[] jsonPartBytes = ByteUtils.subArray(responseData,
                        firstSeparatorMarker + separator.length,
                        secondSeparatorMarker);
                String jsonStr = new String(jsonPartBytes, "utf-8");
                // parseJson also overwrites responseText with this JSON part.
                response = parseJson(jsonStr);

                // data part
                int thirdSeparatorMarker = ByteUtils.indexOf(
                        responseData, separator, secondSeparatorMarker
                                + separator.length);
                // Without a third separator the audio stays null, which performRequest rejects
                // when err_no is 0.
                if (thirdSeparatorMarker >= 0) {
                    // 音频数据
                    byte[] payload = ByteUtils.subArray(responseData,
                            secondSeparatorMarker
                                    + separator.length, thirdSeparatorMarker);

                    response.audio = payload;
                }
            }
        }

        return response;
    }

    /*
     * 服务器返回的 Json 字符串：err_no 为 0 表示成功，否则 err_msg 为错误信息；成功时 idx 为音频包序号，
     * percent 为合成进度
     */
    private SpeechResponse parseJson(String result) throws JSONException {
        responseText = result;
        SpeechResponse res = new SpeechResponse();
        JSONObject json = new JSONObject(result);
        // err_no is parsed from its string form for the check, then read again as an int for the
        // field.
        Integer errorCode = Integer.valueOf(json.getString("err_no"));
        if (errorCode != 0) {
            res.errorCode = json.getInt("err_no");
            res.errorMessage = json.getString("err_msg");
        } else {
            // On success err_msg goes to detail instead of errorMessage, idx must be present or a
            // JSONException follows, and percent defaults to 0 with a warning.
            res.errorCode = json.getInt("err_no");
            res.detail = json.getString("err_msg");
            res.index = json
                    .getInt("idx");
            res.percent = json.optInt("percent", 0);
            if (res.percent <= 0) {
                SpeechLogger.logW("server progress may be wrong: 0");
            }
        }
        return res;
    }
}
