/*
 * Plays one local video file full screen. onCreate reads the path from the "source" extra and
 * closes with a toast when the path is absent or names no existing file. Otherwise it attaches a
 * MediaController, a completion listener and the file's URI to the VideoView, then starts
 * playback. Playback pauses when the activity pauses, and the activity finishes itself once the
 * video reaches its end.
 */
package com.tallatix.android.view.reader.view.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

/**
 * 章节内视频全屏播放. Extra "source": the video file's path.
 */
public class TDVideoActivity extends BaseActivity {

    VideoView videoView;
    String source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_td_video);
        source = getIntent().getStringExtra("source");
        videoView = (VideoView) findViewById(R.id.td_video_view);
        if (source == null || !new java.io.File(source).exists()) {
            AppUtil.showToast("视频文件不存在", false);
            finish();
            // The return is needed because finish() only schedules closing; without it the player
            // setup below would still run on a null or missing path.
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setVideoURI(Uri.fromFile(new java.io.File(source)));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /** Leaves the player when the video has played to its end. */
    static class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
        final TDVideoActivity activity;

        VideoCompletionListener(TDVideoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            activity.finish();
        }
    }
}
