/*
 * Request that sends no form parameters: getParams returns an empty map, while method, URL and
 * listener go to BaseRequest.
 */
package com.tallatix.android.dialog;

import java.util.HashMap;
import java.util.Map;

import com.tallatix.android.network.RequestException;
import com.tallatix.android.network.listener.ResponseListener;
import com.tallatix.android.network.request.BaseRequest;

class EmptyParamsRequest extends BaseRequest {
	final NetworkRequestSender owner;

	EmptyParamsRequest(NetworkRequestSender owner, int method, String url, ResponseListener listener) {
		super(method, url, listener);
		this.owner = owner;
	}

	@Override
	public Map<String, String> getParams() throws RequestException {
		// A new map is built on each call, so a caller that adds entries does not affect later
		// calls.
		return new HashMap<String, String>();
	}
}
