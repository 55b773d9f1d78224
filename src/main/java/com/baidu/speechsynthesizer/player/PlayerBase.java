/*
 * Holds the stream type, listener, params, data source and playback flags a concrete player uses,
 * and routes pause() and stop() to the subclass's setPaused and release.
 */
package com.baidu.speechsynthesizer.player;

import android.media.AudioManager;

import com.baidu.speechsynthesizer.data.SpeechDataSource;
import com.baidu.speechsynthesizer.params.SpeechParams;

public abstract class PlayerBase {
	// 流类型
	protected int streamType = AudioManager.STREAM_MUSIC;

	// 播放器监听
	protected PlayerListener listener;

	// 播放参数
	protected SpeechParams params;
	
	/**
	 * 当前数据源
	 */
	protected SpeechDataSource dataSource;
	//控制类的播放状态
	protected boolean playing = false;
	protected boolean started = false;
	protected boolean paused = false;
	protected boolean finished = false;
	protected boolean stopped = false;
	protected volatile boolean stopping = false;
	
	public int performRequest() {
		return dataSource.request();
	}
	
	protected abstract void release(boolean sendEvents, boolean sendComplete);
	
	/**
	 * 设置流类型
	 * 
	 * @param streamType
	 */
	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	public void pause() {
		setPaused(true);
	}
	
	protected abstract void setPaused(boolean value);
	
	public void stop() {
		// sendComplete is false here, so no onStop is sent.
		release(true, false);
	}
	
	public abstract void cancel();
}
