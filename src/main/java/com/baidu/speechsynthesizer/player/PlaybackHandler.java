/*
 * Drives AudioTrackPlayer's write loop on the given looper: each message 2 writes one chunk from
 * the player's data source into its AudioTrack and posts itself again. Partial writes and writes
 * made while paused leave bytes in player.buffer for a later pass. When the source is complete, it
 * sets a notification marker at the end of the written audio, and PlaybackPositionListener stops
 * the player when the track reaches it. It reads and writes the player's fields directly, taking
 * player.lock around marker and play calls.
 */
package com.baidu.speechsynthesizer.player;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.speechsynthesizer.data.SpeechResponse;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

class PlaybackHandler extends Handler {
    private final AudioTrackPlayer player;

    PlaybackHandler(AudioTrackPlayer player, Looper looper) {
        super(looper);
        this.player = player;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        SpeechLogger.logV("" + msg.what);
        switch (msg.what) {
            case 2:
                if (player.paused) {
                    break;
                }

                // Every pass first retries bytes left over from a partial write, and only then
                // polls, waits or starts stopping.
                if (player.buffer != null) {
                    writeChunk(player.buffer.clone());
                } else {
                    SpeechLogger.logV("played frames: " + player.audioTrack.getPlaybackHeadPosition());
                    // Once stopping, one buffer of silence is written and pending messages are
                    // dropped, which ends the loop.
                    if (player.stopping) {
                        SpeechLogger.logV("write empty: " + player.bufferSize);
                        int ret = player.audioTrack.write(new byte[player.bufferSize],
                                0, player.bufferSize);
                        SpeechLogger.logV("played frames: " + player.audioTrack.getPlaybackHeadPosition() + "" + ret);

                        removeCallbacksAndMessages(null);
                        break;
                    }

                    if (player.dataSource.isComplete()) {
                        SpeechLogger.logD("no more data, will stop");

                        // stopping, no need to get more data
                        player.stopping = true;

                        // If nothing was written, the track is started with a marker at frame 1
                        // and a silent buffer, so the marker callback still fires and stops the
                        // player.
                        if (player.writeOffset == 0) {
                            // no audio data was written
                            startPlayback();
                            break;
                        }

                        // the track may have been released meanwhile, check it under the lock
                        synchronized (player.lock) {
                            if (player.audioTrack != null) {
                                // Marker positions are in frames, so the byte total is halved:
                                // 32000 bytes put the marker at frame 16000. No message is posted
                                // after this, and the marker callback takes over.
                                player.audioTrack.setNotificationMarkerPosition(player.writeOffset / 2);
                                SpeechLogger.logD("track marker set at: " + player.audioTrack
                                        .getNotificationMarkerPosition());
                            }
                        }
                    } else if (!player.dataSource.hasData()) {
                        try {
                            // Blocks this looper thread 200 ms, then posts again to poll.
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                            SpeechLogger.logD("cancel wait package");
                        }

                        SpeechLogger.logV("wait for new data...");
                        sendEmptyMessage(2);
                    } else {
                        if (!player.paused) {
                            player.play();
                            SpeechResponse response = player.dataSource.poll();
                            // writeOffset sums every chunk's length for the final marker, while
                            // totalBytes takes the response index for progress.
                            player.writeOffset += response.audio.length;
                            player.totalBytes = response.index;
                            writeChunk(response.audio);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void writeChunk(byte[] data) {

        // A chunk is parked in player.buffer and no message is posted while paused, so the loop
        // waits until message 2 is posted again.
        if (player.paused) {
            player.buffer = data;
            SpeechLogger.logE("track paused");
        } else {

            // write the part that could be written
            int ret = player.audioTrack.write(data, 0, data.length);
            SpeechLogger.logV("write bytes: " + ret);

            // Unwritten bytes are kept for the next pass: writing 1024 of 4096 keeps 3072 bytes
            // from offset 1024, and a negative return keeps the whole chunk.
            if (ret < data.length) {
                if (ret < 0) {
                    SpeechLogger.logW("track.write ret < 0(" + ret);
                    ret = 0;
                }
                player.buffer = new byte[data.length - ret];
                System.arraycopy(data, ret, player.buffer, 0, data.length - ret);
                SpeechLogger.logE("not write all, remain: " + player.buffer.length);
            } else {
                player.buffer = null;
            }

            // frameCount adds the number of bytes written and is mapped with totalBytes through
            // getProgress.
            player.frameCount += ret;
            int realPer = player.dataSource.getProgress(player.totalBytes,
                    player.frameCount);
            SpeechLogger.logV("onPlayProgressChange: " + realPer);
            player.listener.onProgress(player, realPer);

            SpeechLogger.logV("<<<<<<<<<<<< consumed data: " + ret);
            sendEmptyMessage(2);
        }
    }

    private void startPlayback() {
        // the track may have been released meanwhile, check it under the lock
        synchronized (player.lock) {
            if (player.audioTrack != null) {
                player.audioTrack.play();
                player.audioTrack.setNotificationMarkerPosition(1);
                SpeechLogger.logD("track marker set at: " + player.audioTrack
                        .getNotificationMarkerPosition());
                player.audioTrack.write(new byte[player.bufferSize],
                        0, player.bufferSize);
            }
        }
    }
}
