/*
 * Sends older JSON requests through a shared request queue, optionally behind a progress dialog,
 * and downloads files into a static in-memory map keyed by save path. sendRequest resets the
 * cancel flag, shows the dialog, wraps the bean in a request and queues it. isDataSafe and
 * handleError are helpers for examining a reply and reporting a failure. getCacheValue removes and
 * returns the bytes that downloadFile stored.
 */
package com.tallatix.android.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.tallatix.android.common.task.HeaderUtil;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.network.AppManager;
import com.tallatix.android.network.request.BaseRequest;
import com.tallatix.android.network.request.LoadingHandle;
import com.tallatix.android.view.dialog.TextDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 较早的 json 请求发送：加载框、会话失效时重新注册后重发、错误提示、把下载内容放入缓存
 */
public class NetworkRequestSender {

	/**
	 * 下载到内存的内容，以保存路径为键
	 */
	private static final Map<String, byte[]> cache = new HashMap<>();

	/**
	 * 加载框被取消
	 */
	boolean cancelled;

	/**
	 * 最近发出的请求，会话失效重新注册后重发
	 */
	BaseRequest book;

	private ProgressDialog loading;

	/**
	 * 下载的进度与结果
	 */
	interface RequestCallback {
		void onComplete(Exception e);

		void onProgress(long current, long count);
	}

	/**
	 * 发送 bean 的请求，结果（解析成 bean 的类型，失败为 null）交给 callBackInterface
	 */
	public void sendRequest(CallBackInterface callBackInterface, BaseBeen bean, Activity activity,
							String dialogText, boolean showDialog, boolean cancelable, boolean finishOnCancel,
							boolean isGet, boolean notifyUser) {
		// Reset for every request, because handleError stays silent while this is true and a
		// cancel left over from an earlier request would otherwise mute this one.
		cancelled = false;
		// With a null or finishing activity no dialog is built, but the request is still sent.
		if (showDialog && activity != null && !activity.isFinishing()) {
			loading = new ProgressDialog(activity);
			// A null or empty dialogText falls back to the default loading text.
			loading.setMessage(TextUtils.isEmpty(dialogText) ? "加载中..." : dialogText);
			loading.setCancelable(cancelable);
			loading.setOnCancelListener(new CancelListener(this, activity, finishOnCancel));
			loading.setOnKeyListener(new CancelKeyListener(this, finishOnCancel, activity));
			loading.show();
		}
		ResponseCallback listener = new ResponseCallback(this, activity, callBackInterface, bean, false, notifyUser);
		book = new ParamsRequest(this, isGet ? BaseRequest.GET : BaseRequest.POST, AppUtil.buildUrl(bean.getUrl()),
				listener, false, bean);
		// Without an activity the request carries no tag.
		if (activity != null)
			book.setTag(activity.getClass().getSimpleName());
		AppManager.getInstance().add(book);
	}

	void dismissLoading(Activity activity) {
		if (loading != null) {
			try {
				loading.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even when dismiss throws, so a repeated call does nothing.
			loading = null;
		}
	}

	/**
	 * 返回码 152（会话失效）时重新注册，成功后重发 request，返回 false
	 */
	boolean isDataSafe(String message, BaseRequest request, Activity activity) {
		try {
			// optInt gives 0 for a missing code, so only an explicit 152 triggers re-registration;
			// a message that is not JSON throws and is treated as a normal reply.
			if (new JSONObject(message).optInt("code") == 152) {
				AppManager.getInstance().add(new EmptyParamsRequest(this, BaseRequest.POST,
						AppUtil.buildUrl("/api4/register_new/"), new LoginResultCallback(this, request)));
				return false;
			}
		} catch (Exception e) {
			// 不是 json 时按正常返回处理
		}
		return true;
	}

	/**
	 * 出错提示；notifyUser 为 false 时只提示一句
	 */
	void handleError(Exception e, Activity activity, boolean notifyUser) {
		if (e != null)
			e.printStackTrace();
		// Once the user has cancelled loading, failures are only logged.
		if (cancelled)
			return;
		// Without notifyUser or a usable activity, the failure is shown as a short toast instead
		// of a dialog.
		if (!notifyUser || activity == null || activity.isFinishing()) {
			AppUtil.showToast("网络异常，请检查网络", false);
			return;
		}
		TextDialog dialog = new TextDialog(activity);
		dialog.setTitleText("提示");
		dialog.setContentText("网络异常，请检查网络后重试");
		dialog.setFirstButton("重试", new AddToShelfClickListener(this, dialog));
		dialog.setSecondButton("取消", new CancelFinishClickListener(this, dialog, false, activity));
		dialog.setOnKeyListener(new BackKeyListener(this, false, activity));
		dialog.show();
	}

	/**
	 * 下载 url 的内容放入缓存（键为 path），可由 getCacheValue(path) 取出
	 */
	void downloadFile(RequestCallback callback, String url, final String path, boolean silent, Activity activity,
					  boolean showDialog, String dialogText, boolean cancelable, boolean notifyUser) {
		// This dialog is local rather than the shared loading field, so dismissLoading never
		// closes it; it is passed to LoadingHandle instead.
		ProgressDialog dialog = null;
		if (showDialog && activity != null && !activity.isFinishing()) {
			dialog = new ProgressDialog(activity);
			dialog.setMessage(dialogText);
			dialog.setCancelable(cancelable);
			dialog.show();
		}
		TaskCallback listener = new TaskCallback(this, activity, new LoadingHandle(dialog), callback, silent, notifyUser);
		AppManager.getInstance().add(new BaseRequest(BaseRequest.GET, AppUtil.buildUrl(url), listener) {
			@Override
			public Object perform(HeaderUtil http) throws Exception {
				byte[] data = http.downloadBytes(getUrl(), null);
				// Uses the same lock as getCacheValue, since the static map is shared by all
				// instances; a later download to the same path replaces content not yet taken.
				synchronized (cache) {
					cache.put(path, data);
				}
				return null;
			}
		});
	}

	static byte[] getCacheValue(String key) {
		synchronized (cache) {
			// Because remove is used, each entry can be read only once; a second call or an
			// unknown key returns null.
			return cache.remove(key);
		}
	}
}
