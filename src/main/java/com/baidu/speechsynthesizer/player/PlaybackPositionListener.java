/*
 * Ends AudioTrackPlayer playback when the track reaches the notification marker that
 * PlaybackHandler sets after the last audio; periodic notifications only log.
 */
package com.baidu.speechsynthesizer.player;

import android.media.AudioTrack;

import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

class PlaybackPositionListener implements AudioTrack.OnPlaybackPositionUpdateListener {
    private final AudioTrackPlayer player;

    PlaybackPositionListener(AudioTrackPlayer player) {
        this.player = player;
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
        if (!player.stopping) {
            SpeechLogger.logV("keep running");
        }
    }

    @Override
    public void onMarkerReached(AudioTrack track) {
        // Setting stopping first makes any later handler pass write silence and drop its queue;
        // the position logging tolerates a broken track before release(false, true) runs.
        player.stopping = true;
        try {
            SpeechLogger.logV("marker set at frame: " + track.getNotificationMarkerPosition());
            SpeechLogger.logV("played frames: " + track.getPlaybackHeadPosition());
        } catch (IllegalStateException e) {
            SpeechLogger.logV("sorry, the track is corrupted, position unkown");
        }

        // will release the resource
        player.release(false, true);
        SpeechLogger.logD("player stopped");
    }
}
