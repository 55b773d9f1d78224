/*
 * Lazily creates one background thread with a Handler on its Looper, so Runnables run off the
 * calling thread; close drops queued work and stops the thread. The static methods ending in 2
 * share one instance kept in GlobalStore under the class name. They share it only while a
 * GlobalStore instance is set; otherwise every call builds a new BackgroundHandler with its own
 * thread.
 */
package com.tallatix.android.view.customControls.store;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.Closeable;

public class BackgroundHandler implements Closeable{

	private Handler handler = null;
	private HandlerThread thread = null;

	public Looper getLooper() {
		// The thread starts on first use; HandlerThread.getLooper blocks until the thread's looper
		// exists.
		if( thread == null ){
			this.thread = new HandlerThread(BackgroundHandler.class.getName()+"-Thread");
			this.thread.start();
		}
		return this.thread.getLooper();
	}
	
	public Handler getHandler() {
		Handler h;
		if( this.handler != null ){
			h = this.handler;
		}else{
			Looper l = getLooper();
			this.handler = h = new Handler(l);
		}
		return h;
	}
	
	@Override
	public void close() {
		if( this.handler != null ){
			// A null token removes every pending callback and message.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if( thread != null ){
			if( thread.isAlive() ){
				// quit discards pending messages, and join waits at most 200 ms. The reference is
				// cleared afterwards, so a later getLooper starts a new thread.
				thread.quit();
				try {
					thread.join(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			thread = null;
		}
	}
	
	/**
	 * Synchronized on the class, so concurrent first calls create and store only one instance.
	 */
	public synchronized static Handler getSharedHandler(){
		BackgroundHandler bkh = (BackgroundHandler)GlobalStore.getGlobal(BackgroundHandler.class.getName());
		if( bkh == null ){
			bkh = new BackgroundHandler();
			GlobalStore.putGlobal(BackgroundHandler.class.getName(), bkh);
		}
		return bkh.getHandler();
	}

	public static boolean post2(Runnable r) {
		return getSharedHandler().post(r);
	}

	public static boolean postAtTime2(Runnable r, long uptimeMillis){
		return getSharedHandler().postAtTime(r, uptimeMillis);
	}
	
	public static boolean postDelayed2(Runnable r, long delayMillis) {
		return getSharedHandler().postDelayed(r, delayMillis);
	}
	
	public static void removeCallbacks2(Runnable r) {
		getSharedHandler().removeCallbacks(r);
	}
}
