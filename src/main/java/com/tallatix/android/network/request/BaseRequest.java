/*
 * Run by AppManager.RequestQueue: perform turns getParams into name-value pairs and sends them
 * through the given HeaderUtil, and the queue delivers the returned body to listener.
 */
package com.tallatix.android.network.request;

import com.tallatix.android.common.task.HeaderUtil;
import com.tallatix.android.network.RequestException;
import com.tallatix.android.network.listener.ResponseListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一个文本请求：method 为 GET 或 POST，参数由 getParams() 给出，结果以字符串交给 listener
 */
public class BaseRequest {

	public static final int GET = 0;
	public static final int POST = 1;

	final int method;
	final String url;
	final ResponseListener listener;
	private String tag;
	/**
	 * volatile because cancel may be called from any thread while the main thread reads the flag
	 * before delivering results.
	 */
	volatile boolean canceled;

	public BaseRequest(int method, String url, ResponseListener listener) {
		this.method = method;
		this.url = url;
		this.listener = listener;
	}

	/**
	 * Subclasses override this to supply parameters; null means none, and a thrown
	 * RequestException fails the request.
	 */
	public Map<String, String> getParams() throws RequestException {
		return null;
	}

	public String getUrl() {
		return url;
	}

	public ResponseListener getListener() {
		return listener;
	}

	public String getTag() {
		return tag;
	}

	public BaseRequest setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * 在后台线程执行，返回响应正文
	 */
	public Object perform(HeaderUtil http) throws Exception {
		List<NameValuePair> pairs = new ArrayList<>();
		Map<String, String> params = getParams();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet())
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		// Any method value other than POST is sent as GET.
		return method == POST ? http.post(url, pairs) : http.get(url, pairs);
	}
}
