/*
 * Holds one process-wide request queue and a list of open screen names. RequestQueue runs each
 * request's perform on a pooled background thread, then posts the outcome to the main looper.
 * There the request leaves the tracking list and its listener is told, unless the request was
 * canceled. Cancelling only marks a request, so work already running still finishes.
 */
package com.tallatix.android.network;

import android.os.Handler;
import android.os.Looper;

import com.tallatix.android.common.task.HeaderUtil;
import com.tallatix.android.network.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局的请求队列和界面栈
 */
public class AppManager {

	private static AppManager instance;

	private final RequestQueue queue = new RequestQueue();

	private final ActivityStack activityStack = new ActivityStack();

	/**
	 * Lazily created under the class lock, so concurrent first calls still share one instance.
	 */
	public static synchronized AppManager getInstance() {
		if (instance == null)
			instance = new AppManager();
		return instance;
	}

	public RequestQueue getQueue() {
		return queue;
	}

	public ActivityStack getActivityStack() {
		return activityStack;
	}

	/**
	 * 把请求加入队列执行
	 */
	public void add(BaseRequest request) {
		queue.add(request);
	}

	/**
	 * 在后台线程依次执行请求，结果回到主线程
	 */
	public static class RequestQueue {

		private final ExecutorService executor = Executors.newCachedThreadPool();
		private final Handler mainHandler = new Handler(Looper.getMainLooper());
		private final List<BaseRequest> requests = new ArrayList<>();

		@SuppressWarnings("unchecked")
		public void add(final BaseRequest request) {
			synchronized (requests) {
				requests.add(request);
			}
			// onStart runs synchronously on the thread calling add, before the work is queued.
			if (request.getListener() != null)
				request.getListener().onStart();
			executor.execute(new Runnable() {
				@Override
				public void run() {
					Object result = null;
					Exception error = null;
					try {
						// Any exception, including a RequestException from getParams, is caught
						// here and delivered as an error instead of escaping the worker thread.
						result = request.perform(new HeaderUtil());
					} catch (Exception e) {
						error = e;
					}
					final Object finalResult = result;
					final Exception finalError = error;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							synchronized (requests) {
								requests.remove(request);
							}
							// The request is removed before this check, so canceled or
							// listener-less requests still leave the list; cancelling only drops
							// the callback.
							if (request.isCanceled() || request.getListener() == null)
								return;
							// Errors that are not RequestError are wrapped, so onError always
							// receives a RequestError.
							if (finalError != null)
								request.getListener().onError(finalError instanceof RequestError
										? (RequestError) finalError : new RequestError(finalError));
							else
								request.getListener().onSuccess(finalResult);
						}
					});
				}
			});
		}

		/**
		 * 取消标签为 tag 的请求
		 */
		public void cancelAll(String tag) {
			synchronized (requests) {
				for (BaseRequest request : requests) {
					// A null tag cancels every tracked request. Iterating under the same lock used
					// by add and removal keeps the list from changing mid-loop.
					if (tag == null || tag.equals(request.getTag()))
						request.cancel();
				}
			}
		}
	}

	/**
	 * 打开着的界面名
	 */
	public static class ActivityStack {

		private final List<String> names = new ArrayList<>();

		public synchronized void removeActivity(String name) {
			names.remove(name);
		}
	}
}
