/*
 * Plays speech as 16-bit mono PCM through a streaming AudioTrack driven by a HandlerThread and its
 * handler. cancel() starts a cycle by building the track and thread, or resumes one already
 * playing. play() reports onStart once per cycle and starts the track. release() stops the thread
 * before freeing the track. AudioTrack checks and calls in setPaused, play and release hold lock.
 */
package com.baidu.speechsynthesizer.player;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;

import com.baidu.speechsynthesizer.data.SpeechDataSource;
import com.baidu.speechsynthesizer.params.SpeechParams;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

/**
 * 使用AudioTrack配合HandlerThread进行播放操作
 */
public class AudioTrackPlayer extends PlayerBase {

	// AudioTrack
	AudioTrack audioTrack;
	// AudioTrack缓冲区长度
	int bufferSize;
	private int sampleRate = 16000;
	// 缓冲区数据
	byte[] buffer;
	// 缓冲区写入的当前位置
	int writeOffset = 0;
	// 已经读取的数据总量
	int totalBytes = 0;
	// 播放的帧数量
	int frameCount = 0;
	// 访问AudioTrack时使用的同步锁
	byte[] lock = new byte[0];

	/**
	 * 播放线程
	 */
	private PlaybackThread playbackThread;

	/**
	 * 播放线程的Handler
	 */
	private Handler handler;

	/**
	 * 使用底层AudioTrack进行播放
	 * 
	 * @param dataSource
	 *            数据源
	 * @param params
	 *            参数
	 * @param listener
	 *            监听器
	 */
	public AudioTrackPlayer(SpeechDataSource dataSource, SpeechParams params, PlayerListener listener) {
		this.dataSource = dataSource;
		this.params = params;
		this.listener = listener;
		// The sample_rate value "1" selects 8000 Hz; null or any other value keeps 16000 Hz.
		String sampleRateStr = (String) params.getParams().get("sample_rate");
		if (sampleRateStr != null && sampleRateStr.equals("1")) {
			sampleRate = 8000;
		}
		bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		SpeechLogger.logV("min buffer size = " + bufferSize);
		// 缓冲区长度至少为6400个字节
		bufferSize = 6400 < bufferSize ? bufferSize : 6400;
		SpeechLogger.logV("buffer size = " + bufferSize);
		bufferSize = bufferSize * 2;
	}

	@SuppressLint("NewApi")
	@Override
	public void cancel() {
		// The first call of a cycle creates the track and the thread, whose looper callback posts
		// the first message; later calls while playing clear paused, restart the track and post
		// message 2.
		if (playing == false) {
			createAudioTrack();
			playbackThread = new PlaybackThread("AudioTrackPlayThread");
			// 启动播放线程
			playbackThread.start();
			playing = true;
			stopped = false;
			stopping = false;
		} else {
			paused = false;
			play();
			handler.sendEmptyMessage(2);
		}
	}

	private void createAudioTrack() {
		audioTrack = new AudioTrack(streamType, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
				bufferSize, AudioTrack.MODE_STREAM);
		audioTrack.setPlaybackPositionUpdateListener(new PlaybackPositionListener(this));
	}

	@Override
	protected void setPaused(boolean value) {
		synchronized (lock) {
			paused = value;
			if (audioTrack == null || audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
				return;
			}
			if (value) {
				audioTrack.pause();
			}
		}
		// The listener gets onPause only when value is true, and not at all if the track is
		// missing or uninitialized.
		if (value) {
			listener.onPause(this);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void release(boolean sendEvents, boolean sendComplete) {
		SpeechLogger.logD("player will stop");
		// Repeated calls do nothing until cancel clears stopped at the start of a new cycle.
		if (stopped == true) {
			SpeechLogger.logV("player has stopped, return");
			return;
		} else {
			stopped = true;
			stopping = true;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// The thread is quit and joined before the track is touched, so no handler message runs
		// during release.
		if (playbackThread != null) {
			playbackThread.quit();
			SpeechLogger.logV("audioPlayThread quit");
			try {
				playbackThread.join();
			} catch (InterruptedException e) {
			}
		}
		SpeechLogger.logV("audioPlayThread joined");
		synchronized (lock) {
			if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
				// The track is muted and given 20 ms before pause, flush and release, then nulled
				// so play and setPaused skip it.
				audioTrack.setStereoVolume(0, 0);
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
				audioTrack.pause();
				audioTrack.flush();
				audioTrack.release();
				audioTrack = null;
			}
		}
		started = false;
		SpeechLogger.logV("track released");
		// onStop goes out only if a cycle was playing and sendComplete is true, so
		// PlayerBase.stop() reports nothing.
		if (playing == false) {
		} else {
			playing = false;
			if (sendComplete) {
				listener.onStop(this);
			}
		}
		playbackThread = null;
		handler = null;
		System.gc();
	}

	/**
	 * 通知开始播放并启动AudioTrack
	 */
	final void play() {
		// release resets started, so onStart fires once per cycle even when play runs again on
		// resume.
		if (started == false) {
			started = true;
			listener.onStart(this);
		}
		synchronized (lock) {
			if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED
					&& audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
				audioTrack.play();
			}
		}

	}

	class PlaybackThread extends HandlerThread {

		public PlaybackThread(String name) {
			super(name);
		}

		@Override
		protected void onLooperPrepared() {
			super.onLooperPrepared();
			// handler is set only here, on the new thread, so it is null until this callback has
			// run.
			handler = new PlaybackHandler(AudioTrackPlayer.this, getLooper());
			handler.sendEmptyMessage(2);
		}

	}
}
