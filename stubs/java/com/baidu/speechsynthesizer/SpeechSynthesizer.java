// Stand-in for the speech synthesis SDK's entry class (the SDK is not served). It joins the SDK
// parts that are in the tree: the text goes to the synthesis server through
// data.SpeechDataSource (network.RequestTask), player.AudioTrackPlayer plays the packets.
package com.baidu.speechsynthesizer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.speechsynthesizer.data.SpeechDataSource;
import com.baidu.speechsynthesizer.network.RequestTask;
import com.baidu.speechsynthesizer.params.SpeechParams;
import com.baidu.speechsynthesizer.player.AudioTrackPlayer;
import com.baidu.speechsynthesizer.player.PlayerBase;
import com.baidu.speechsynthesizer.player.PlayerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.SpeechConstants;

public class SpeechSynthesizer {
    /** Speed, "0" to "9". */
    public static final String PARAM_SPEED = "spd";
    /** Voice: "0" female, "1" male. */
    public static final String PARAM_SPEAKER = "per";
    /** "1" for 8 kHz audio, otherwise 16 kHz. */
    public static final String PARAM_SAMPLE_RATE = "sample_rate";
    /** The synthesis server's address (SpeechConstants.serverUrl). */
    public static final String PARAM_SERVER_URL = "server_url";

    private final Context context;
    private final SpeechSynthesizerListener listener;
    private final SpeechParams params = new SpeechParams();
    private final Bundle options = new Bundle();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int streamType = AudioManager.STREAM_MUSIC;
    private SpeechDataSource dataSource;
    private PlayerBase player;

    public SpeechSynthesizer(Context context, String appId, SpeechSynthesizerListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public int setParam(String key, String value) {
        if (PARAM_SERVER_URL.equals(key)) {
            SpeechConstants.serverUrl = value;
        } else {
            params.getParams().put(key, value);
        }
        return 0;
    }

    public void setAudioStreamType(int streamType) {
        this.streamType = streamType;
    }

    /** Stops what is being spoken, then speaks text with the parameters set so far. */
    public int speak(String text) {
        stopPlayer();
        SpeechParams utterance = new SpeechParams();
        utterance.getParams().putAll(params.getParams());
        utterance.getParams().put("tex", text);
        final Session session = new Session();
        dataSource = new SpeechDataSource(context, utterance, options, session);
        player = new AudioTrackPlayer(dataSource, utterance, session);
        session.player = player;
        player.setStreamType(streamType);
        player.performRequest();
        // the players start with cancel(); called again it resumes (see AudioTrackPlayer)
        player.cancel();
        return 0;
    }

    public int pause() {
        if (player != null) {
            player.pause();
        }
        return 0;
    }

    public int resume() {
        if (player != null) {
            player.cancel();
        }
        return 0;
    }

    public int cancel() {
        if (stopPlayer()) {
            listener.onCancel(this);
        }
        return 0;
    }

    private boolean stopPlayer() {
        if (player == null) {
            return false;
        }
        dataSource.cancel();
        try {
            player.stop();
        } catch (NullPointerException e) {
            // stopped before the playback thread was ready
            SpeechLogger.logW("player stopped early: " + e);
        }
        player = null;
        dataSource = null;
        return true;
    }

    /** The player's and the requests' events for one utterance, passed on on the main thread. */
    private class Session implements PlayerListener, RequestTask.ProgressListener {
        PlayerBase player;

        private boolean current() {
            return player != null && player == SpeechSynthesizer.this.player;
        }

        private void post(final Runnable r) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (current()) {
                        r.run();
                    }
                }
            });
        }

        @Override
        public void onProgressChanged(final int status) {
            if (status == 0 || status == -1) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    stopPlayer();
                    listener.onError(SpeechSynthesizer.this, status);
                }
            });
        }

        @Override
        public void onStart(PlayerBase p) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSpeechStart(SpeechSynthesizer.this);
                }
            });
        }

        @Override
        public void onProgress(PlayerBase p, final int progress) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSpeechProgressChanged(SpeechSynthesizer.this, progress);
                }
            });
        }

        @Override
        public void onError(PlayerBase p, final int errorCode) {
            post(new Runnable() {
                @Override
                public void run() {
                    stopPlayer();
                    listener.onError(SpeechSynthesizer.this, errorCode);
                }
            });
        }

        @Override
        public void onPause(PlayerBase p) {
        }

        @Override
        public void onResume(PlayerBase p) {
        }

        @Override
        public void onStop(PlayerBase p) {
            post(new Runnable() {
                @Override
                public void run() {
                    SpeechSynthesizer.this.player = null;
                    dataSource = null;
                    listener.onSpeechFinish(SpeechSynthesizer.this);
                }
            });
        }
    }
}
