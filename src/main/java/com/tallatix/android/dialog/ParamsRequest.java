/*
 * Request whose form parameters come from a bean. When silent is false, getParams converts bean
 * with HttpTools.getParams; when silent is true, it sends an empty map.
 */
package com.tallatix.android.dialog;

import java.util.HashMap;
import java.util.Map;

import com.tallatix.android.network.RequestException;
import com.tallatix.android.network.listener.ResponseListener;
import com.tallatix.android.network.request.BaseRequest;
import com.tallatix.android.common.util.HttpTools;
import com.tallatix.android.model.json.BaseBeen;

class ParamsRequest extends BaseRequest {
	final NetworkRequestSender owner;
	final boolean silent;
	final BaseBeen bean;

	ParamsRequest(NetworkRequestSender owner, int method, String url, ResponseListener listener, boolean silent,
				  BaseBeen bean) {
		super(method, url, listener);
		this.owner = owner;
		this.silent = silent;
		this.bean = bean;
	}

	@Override
	public Map<String, String> getParams() throws RequestException {
		Map<String, String> params = new HashMap<String, String>();
		// For example, with silent true the result is an empty map and bean is never read, so a
		// null bean is not touched in that case.
		if (!silent) {
			params = HttpTools.getParams(bean);
		}
		return params;
	}
}
