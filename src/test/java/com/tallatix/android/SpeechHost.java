package com.tallatix.android;

import android.media.AudioTrack;

import org.robolectric.shadows.ShadowAudioTrack;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicLong;

import standin.SpeechRoutes;
import standin.StandInServer;

/**
 * The host's part of listening: the audio device. Counts the audio the app writes to its
 * AudioTracks, and reports the end of playback (the track's marker) once the track has been given
 * all the audio the stand-in speech server answered, as the device does when it has played it.
 */
public final class SpeechHost implements ShadowAudioTrack.OnAudioDataWrittenListener {
    /**
     * Total bytes written across all tracks since attach. playToEnd compares it with the server's
     * audio byte count.
     */
    public final AtomicLong written = new AtomicLong();
    private volatile AudioTrack track;
    /**
     * Bytes written to the current track only. It is reset to zero the first time a different
     * track writes.
     */
    private volatile long trackBytes;

    public static SpeechHost attach() {
        SpeechHost host = new SpeechHost();
        ShadowAudioTrack.addAudioDataListener(host);
        return host;
    }

    public void detach() {
        ShadowAudioTrack.removeAudioDataListener(this);
    }

    /**
     * Synchronized because comparing the track, swapping it and resetting its count take several
     * steps, and volatile fields alone do not make those steps atomic.
     */
    @Override
    public synchronized void onAudioDataWritten(AudioTrack audioTrack, byte[] audioData, android.media.AudioFormat format) {
        // A write from a new track starts that track's own count, while written keeps growing
        // across all tracks.
        if (audioTrack != track) {
            track = audioTrack;
            trackBytes = 0;
        }
        trackBytes += audioData.length;
        written.addAndGet(audioData.length);
    }

    /**
     * Waits until the current track holds all the audio answered so far and the server answered
     * the last packet of the text, then lets the track report its end marker.
     */
    public boolean playToEnd(StandInServer server, long timeoutMs) throws Exception {
        SpeechRoutes speech = SpeechRoutes.of(server);
        // A one-element array lets the lambda hand the track it saw to the code after the wait.
        AudioTrack[] t = new AudioTrack[1];
        boolean ready = AppHost.waitFor(() -> {
            // Samples the server's byte count, lets the app run for 300 ms and samples again.
            // Equal samples mean no more audio was answered during the pause.
            long before = speech.audioBytes.get();
            AppHost.settle(300);
            // Worked example: the server has answered 12000 bytes before and after the pause, the
            // last request's idx matches its packet count, and written is at least 12000, so the
            // wait ends with ready true.
            return (t[0] = track) != null && before == speech.audioBytes.get() && lastAnswered(speech)
                    && written.get() >= speech.audioBytes.get();
        }, timeoutMs);
        if (!ready)
            return false;
        // Reflection reaches AudioTrack's private static native-event entry. That entry takes the
        // track wrapped in a WeakReference.
        Method post = AudioTrack.class.getDeclaredMethod("postEventFromNative", Object.class, int.class, int.class, int.class, Object.class);
        post.setAccessible(true);
        // NATIVE_EVENT_MARKER
        post.invoke(null, new WeakReference<>(t[0]), 3, 0, 0, null);
        // Gives the app time to handle the marker callback before the caller inspects its state.
        AppHost.settle(300);
        return true;
    }

    /**
     * True only when the last request's idx equals the packet count SpeechRoutes computes for its
     * tex. A missing parameter counts as not finished, and Integer.parseInt throws if idx is not a
     * number.
     */
    private static boolean lastAnswered(SpeechRoutes speech) {
        String idx = speech.lastParams.get("idx");
        String tex = speech.lastParams.get("tex");
        return idx != null && tex != null && SpeechRoutes.packets(tex) == Integer.parseInt(idx);
    }
}
