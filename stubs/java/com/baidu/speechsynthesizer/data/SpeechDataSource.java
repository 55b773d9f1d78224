// Stand-in for the speech synthesis SDK's data source (the SDK is not served): fetches the audio
// of one utterance from the synthesis server packet by packet through network.RequestTask and
// queues the packets for a player. Packet n is asked for with idx=n; the server answers the last
// one with a negative idx.
package com.baidu.speechsynthesizer.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.speechsynthesizer.network.RequestTask;
import com.baidu.speechsynthesizer.params.SpeechParams;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SpeechDataSource implements Handler.Callback {
    private final Context context;
    private final SpeechParams params;
    private final Bundle options;
    private final RequestTask.ProgressListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private final Queue<SpeechResponse> packets = new ConcurrentLinkedQueue<SpeechResponse>();
    private final Map<Integer, Integer> percents = new HashMap<Integer, Integer>();
    private volatile boolean lastReceived = false;
    private volatile boolean cancelled = false;
    private RequestTask task;

    /**
     * @param params   what is posted with each packet request ("tex" the text, "spd", "per" ...)
     * @param options  timeouts for network.RequestTask
     * @param listener told the status of each packet request (0, or an error code)
     */
    public SpeechDataSource(Context context, SpeechParams params, Bundle options,
            RequestTask.ProgressListener listener) {
        this.context = context;
        this.params = params;
        this.options = options;
        this.listener = listener;
    }

    /** Asks for the first packet; the others follow as each one arrives. */
    public int request() {
        return requestPacket(1);
    }

    private int requestPacket(int index) {
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            form.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        form.add(new BasicNameValuePair("idx", String.valueOf(index)));
        try {
            task = new RequestTask(context, index, new UrlEncodedFormEntity(form, "utf-8"), handler, options);
        } catch (UnsupportedEncodingException e) {
            return -1;
        }
        task.setListener(listener);
        task.start();
        return 0;
    }

    public void cancel() {
        cancelled = true;
        lastReceived = true;
        if (task != null) {
            task.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (cancelled) {
            return true;
        }
        switch (msg.what) {
            case 2:
                SpeechResponse response = (SpeechResponse) msg.obj;
                percents.put(Math.abs(response.index), response.percent);
                packets.add(response);
                if (response.index < 0) {
                    lastReceived = true;
                } else {
                    requestPacket(response.index + 1);
                }
                break;
            case 3:
                // the request failed: no more data comes
                SpeechLogger.logE("packet " + msg.obj + " failed: " + msg.arg1);
                lastReceived = true;
                break;
            default:
                break;
        }
        return true;
    }

    /** All packets have arrived and been taken. */
    public boolean isComplete() {
        return lastReceived && packets.isEmpty();
    }

    public boolean hasData() {
        return !packets.isEmpty();
    }

    public SpeechResponse poll() {
        return packets.poll();
    }

    /**
     * Share of the text spoken, in percent, when packet index has been played up to played
     * percent (larger values, such as byte counts, count as the whole packet).
     */
    public int getProgress(int index, int played) {
        index = Math.abs(index);
        Integer before = percents.get(index - 1);
        Integer end = percents.get(index);
        int from = before == null ? 0 : before;
        int to = end == null ? from : end;
        return from + (to - from) * Math.min(Math.max(played, 0), 100) / 100;
    }
}
