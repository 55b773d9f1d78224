package com.baidu.speechsynthesizer.player;

/**
 * Callbacks may come from the playback thread as well as the caller's thread.
 */
public interface PlayerListener {
	/**
	 * 播放器开始播放时回调此消息。
	 */
	public void onStart(PlayerBase player);

	/**
	 * 播放进度回调。
	 * 
	 * @param wordId
	 *            单词索引
	 */
	public void onProgress(PlayerBase player, int wordId);

	/**
	 * 播放器发送此消息，表示播放器播放失败。
	 */
	public void onError(PlayerBase player, int errorCode);
	
	/**
	 * AudioTrackPlayer calls this when setPaused receives true.
	 */
	public void onPause(PlayerBase player);
	
	public void onResume(PlayerBase player);
	
	/**
	 * 播放停止
	 */
	public void onStop(PlayerBase player);
}
