/*
 * Runs doInBackground on a new thread and hands its result to onPostExecute on the main thread.
 * The handler is bound to the main looper, so execute can be called from any thread. If
 * doInBackground throws, the exception is only printed and onPostExecute is not called. A null
 * result is still delivered.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 在后台线程执行 doInBackground，结果在主线程交给 onPostExecute。
 * doInBackground 抛出异常时只打印，不调用 onPostExecute
 */
public abstract class BackgroundTask {

    protected final Activity activity;

    public BackgroundTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs off the main thread, so it must not touch the activity's views.
     */
    public abstract Object doInBackground() throws Exception;

    /**
     * Does nothing by default. It runs on the main thread after a successful doInBackground.
     */
    public void onPostExecute(Object data) {
    }

    public void execute() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The result is declared final so the inner Runnable can capture it.
                    final Object result = doInBackground();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onPostExecute(result);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
