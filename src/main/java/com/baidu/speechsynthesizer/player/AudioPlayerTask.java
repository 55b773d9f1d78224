/*
 * Plays synthesized audio segments from a SpeechDataSource one after another through a single
 * MediaPlayer, writing each segment to a temporary cache file first. cancel() starts a
 * PlayerThread whose handler polls the source with message 0 and plays the next segment with
 * message 2. MediaPlayer's completion callback posts message 2 again, so segments chain until the
 * source reports it is complete. A Timer restarted on each prepare reports overall progress. The
 * inherited started, stopped, paused, playing and finished flags are shared by the handler thread,
 * the MediaPlayer callbacks and callers of setPaused and release, and lock guards starting against
 * stopping the player.
 */
package com.baidu.speechsynthesizer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.speechsynthesizer.config.SpeechParams;
import com.baidu.speechsynthesizer.data.SpeechDataSource;
import com.baidu.speechsynthesizer.data.SpeechResponse;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.bytes.ByteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayerTask extends PlayerBase {
    /**
     * Absolute value of the current segment's index, passed to dataSource.getProgress to turn a
     * per-segment percent into overall progress.
     */
    int segmentIndex;
    MediaPlayer mediaPlayer;
    Timer progressTimer;
    Handler mediaHandler;
    File tempFile;
    /**
     * True from a segment's start() until its completion or a release; the progress timer and
     * cancel() check it.
     */
    boolean mediaStarted = false;
    /**
     * Highest percent reported for the current segment, reset when a new segment is prepared.
     */
    int lastPercent = 0;
    private Context context;
    private PlayerThread playerThread;
    /**
     * Used only as a monitor, so that the stopped check plus reset and start in parseMultipart
     * never interleave with the stop in release.
     */
    private byte[] lock;

    public AudioPlayerTask(Context context, SpeechDataSource dataSource, SpeechParams params,
            PlayerListener listener) {
        this.context = context;
        this.dataSource = dataSource;
        this.params = params;
        this.listener = listener;
        initPlayer();
        lock = new byte[0];
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each finished segment deletes its temp file, then either stops the player
                // because the source is complete or posts message 2 for the next segment.
                mediaStarted = false;
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                    SpeechLogger.logV(tempFile.getName() + " deleted");
                }
                if (dataSource.isComplete()) {
                    release(false, true);
                    SpeechLogger.logD("player stopped");
                } else {
                    if (mediaHandler != null) {
                        mediaHandler.sendEmptyMessage(2);
                    } else {
                        SpeechLogger.logD("mediaPlayerHandler is null, probably stopped by user");
                    }
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Server-died maps to 4002 and every other error to 4004; returning false makes
                // MediaPlayer also call the completion listener.
                int err = 0;
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        err = 4002;
                        break;

                    default:
                        err = 4004;
                        break;
                }
                listener.onError(AudioPlayerTask.this, err);
                return false;
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Each prepared segment restarts the timer: first tick after 100 ms, then every
                // 200 ms.
                lastPercent = 0;
                if (progressTimer != null) {
                    progressTimer.cancel();
                    progressTimer.purge();
                }
                progressTimer = new Timer();
                progressTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (mediaStarted && mediaPlayer.isPlaying()) {
                            // The position is pushed 200 ms ahead before dividing by the duration,
                            // e.g. 1800 of 4000 ms gives 50. A value that does not exceed
                            // lastPercent is replaced by lastPercent plus one, and the result is
                            // capped at 100.
                            int per = (mediaPlayer.getCurrentPosition() + 200) * 100
                                    / mediaPlayer.getDuration();
                            if (per > lastPercent) {
                                lastPercent = per;
                            } else if (lastPercent < 100) {
                                per = lastPercent + 1;
                            }
                            if (per > 100) {
                                per = 100;
                            }
                            int realPer = dataSource.getProgress(segmentIndex, per);
                            SpeechLogger.logV("onPlayProgressChange: " + realPer);
                            listener.onProgress(AudioPlayerTask.this, realPer);
                        }
                    }
                }, 100, 200);
            }
        });

    }

    /**
     * Both entry points write the bytes with an empty file suffix; playAudio first runs them
     * through ByteUtils.convertAudio.
     */
    private void playData(byte[] data) {
        parseMultipart(data, "");
    }

    final void playAudio(byte[] data) {
        byte[] audio = ByteUtils.convertAudio(data);
        parseMultipart(audio, "");
    }

    /**
     * 将音频数据写入临时文件，并用 MediaPlayer 播放
     * 
     * @param audio
     *            音频数据
     * @param suffix
     *            临时文件后缀
     */
    private void parseMultipart(byte audio[], String suffix) {
        try {
            // Writes the segment to a new file in the app cache directory; deleteOnExit is a
            // fallback, since onCompletion deletes the file after it plays.
            tempFile = File.createTempFile("baidu_speech", suffix, context.getCacheDir());
            tempFile.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(tempFile);
            fos.write(audio);
            fos.close();

            // onStart fires before the first segment plays, ahead of the stopped check.
            if (!started) {
                listener.onStart(this);
            }

            // Holding the lock keeps release() from stopping the player between the stopped check
            // and start().
            synchronized (lock) {
                if (stopped) {
                    SpeechLogger.logD("player has stopped by user");
                } else {
                    mediaPlayer.reset();
                    FileInputStream fis = new FileInputStream(tempFile);
                    mediaPlayer.setDataSource(fis.getFD());
                    // Closing the stream right after setDataSource is allowed, since MediaPlayer
                    // needs the descriptor only during that call.
                    fis.close();
                    mediaPlayer.setAudioStreamType(streamType);
                    mediaPlayer.prepare();
                    mediaStarted = true;
                    mediaPlayer.start();
                    if (!started) {
                        started = true;
                    }
                }
            }
        } catch (IOException e) {
            // Any file or player failure here is reported as 4004.
            e.printStackTrace();
            listener.onError(this, 4004);
        }
    }

    @Override
    public void cancel() {
        // When not playing, this starts the thread, whose looper callback creates mediaHandler and
        // posts message 0. When already playing, it resumes a started segment or posts message 2
        // to fetch the next one.
        if (!playing) {
            playerThread = new PlayerThread("MediaPlayerThread");
            playerThread.start();
            stopped = false;
            playing = true;
        } else {
            paused = false;
            if (mediaStarted) {
                mediaPlayer.start();
            } else {
                mediaHandler.sendEmptyMessage(2);
            }
        }

    }

    @Override
    protected void setPaused(boolean val) {
        // The paused flag and MediaPlayer.pause() apply only while a segment is started, but
        // onPause is reported for every pause request.
        if (mediaStarted) {
            paused = val;
            if (val) {
                mediaPlayer.pause();
            }
        }
        if (val) {
            listener.onPause(this);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void release(boolean abort, boolean callback) {
        SpeechLogger.logD("player will stop");
        // A playing task that is stopped without abort before any segment started reports error
        // 4001 before cleanup.
        if (!started && callback && !abort && playing) {
            listener.onError(this, 4001);
        }
        synchronized (lock) {
            stopped = true;
            mediaStarted = false;
            paused = false;
            finished = false;
            // stop() is called only once a segment has started.
            if (started) {
                started = false;
                mediaPlayer.stop();
            }
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
        }
        releasePlayer();
        SpeechLogger.logV("media player released");

        // Quitting the thread nulls mediaHandler, which is why onCompletion checks it for null.
        if (playerThread != null && mediaHandler != null) {
            playerThread.quit();
            mediaHandler = null;
            playerThread = null;
        }

        // onStop fires once, only for a task that was playing and only when callback is set.
        if (playing) {
            playing = false;
            if (callback) {
                listener.onStop(this);
            }
        }
    }

    /**
     * Hosts the handler loop: message 0 waits for data and message 2 plays the next segment.
     */
    class PlayerThread extends HandlerThread {

        public PlayerThread(String name) {
            super(name);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            mediaHandler = new Handler(getLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            // With data ready, an earlier underrun reported through onPause is
                            // ended with onResume, then message 2 asks for playback.
                            if (dataSource.hasData()) {
                                if (!stopped && !paused) {
                                    if (finished) {
                                        listener.onResume(AudioPlayerTask.this);
                                        finished = false;
                                    }
                                    sendEmptyMessage(2);
                                }
                            } else {
                                if (dataSource.isComplete()) {
                                    SpeechLogger.logD("no more data");
                                    // The source ran out before any segment started, so release
                                    // runs with abort set, giving onStop without error 4001.
                                    if (!started) {
                                        if (playing) {
                                            release(true, true);
                                        }
                                    }
                                } else {
                                    try {
                                        // Blocks this thread 200 ms before polling again; the
                                        // first starvation after a start reports onPause once,
                                        // tracked by finished.
                                        Thread.sleep(200L);
                                    } catch (InterruptedException e) {
                                        SpeechLogger.logD("cancel wait package");
                                    }
                                    if (started && !finished) {
                                        finished = true;
                                        listener.onPause(AudioPlayerTask.this);
                                    }
                                    SpeechLogger.logD("wait for new data...");
                                    sendEmptyMessage(0);
                                }
                            }
                            break;
                        case 2:
                            if (paused) {
                                break;
                            }
                            if (dataSource.hasData()) {
                                SpeechResponse response = dataSource.poll();
                                segmentIndex = Math.abs(response.index);
                                byte[] data = response.audio;
                                // A complete source whose last chunk is empty stops the player;
                                // any empty chunk is then skipped without posting another message.
                                if (dataSource.isComplete()) {
                                    SpeechLogger.logD("all data enqueued");
                                    if (data.length == 0) {
                                        release(false, true);
                                    }
                                }
                                if (data.length <= 0) {
                                    break;
                                }
                                // A parameter equal to "3" plays the bytes unchanged; any other
                                // value has them converted first.
                                if (params.getParams().get("")
                                        .equals("3")) {
                                    playData(data);
                                } else {
                                    playAudio(data);
                                }
                                SpeechLogger.logD("player playing");
                            } else {
                                // The next segment is normally requested by onCompletion rather
                                // than from this branch.
                                sendEmptyMessage(0);
                            }
                            break;

                        default:
                            break;
                    }

                    super.handleMessage(msg);
                }
            };

            // Starts the loop as soon as the looper exists, so cancel() does not wait for the
            // handler.
            mediaHandler.sendEmptyMessage(0);

        };
    }
}
