package com.tallatix.android;

import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Looper;

import org.robolectric.shadows.ShadowAudioTrack;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.concurrent.atomic.AtomicLong;

import standin.SpeechRoutes;
import standin.StandInServer;

/**
 * The host's part of listening: the audio device. Counts the audio the app writes to its
 * AudioTracks, and reports the end of playback (the track's marker) once the track has been given
 * all the audio the stand-in speech server answered, as the device does when it has played it.
 */
public final class SpeechHost implements ShadowAudioTrack.OnAudioDataWrittenListener {
    public final AtomicLong written = new AtomicLong();
    private volatile AudioTrack track;
    private volatile long trackBytes;

    public static SpeechHost attach() {
        SpeechHost host = new SpeechHost();
        ShadowAudioTrack.addAudioDataListener(host);
        return host;
    }

    public void detach() {
        ShadowAudioTrack.removeAudioDataListener(this);
    }

    @Override
    public synchronized void onAudioDataWritten(AudioTrack audioTrack, byte[] audioData, android.media.AudioFormat format) {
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
        AudioTrack[] t = new AudioTrack[1];
        boolean ready = waitFor(() -> {
            long before = speech.audioBytes.get();
            settle(300);
            return (t[0] = track) != null && before == speech.audioBytes.get() && lastAnswered(speech)
                    && written.get() >= speech.audioBytes.get();
        }, timeoutMs);
        if (!ready)
            return false;
        Method post = AudioTrack.class.getDeclaredMethod("postEventFromNative", Object.class, int.class, int.class, int.class, Object.class);
        post.setAccessible(true);
        // NATIVE_EVENT_MARKER
        post.invoke(null, new WeakReference<>(t[0]), 3, 0, 0, null);
        settle(300);
        return true;
    }

    /** Runs the main looper and lets background threads move until the condition holds (as AppHost.waitFor). */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        return runUntil(condition, timeoutMs * 3); // a loaded CI machine runs several times slower
    }

    private static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    public static void settle(long ms) {
        runUntil(() -> false, ms);
    }

    private static boolean lastAnswered(SpeechRoutes speech) {
        String idx = speech.lastParams.get("idx");
        String tex = speech.lastParams.get("tex");
        return idx != null && tex != null && SpeechRoutes.packets(tex) == Integer.parseInt(idx);
    }
}
