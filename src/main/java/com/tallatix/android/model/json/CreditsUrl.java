/*
 * Requests the points-shop address. The reply is read from data as a CreditsUrlResult and is null
 * until filled.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CreditsUrlResult;

/**
 * 积分商城地址
 *
 */
public class CreditsUrl extends BaseBeen {
	private CreditsUrlResult data;

	public CreditsUrl() {
		super();
		super.setUrl("/ci/exchange/url");
	}

	public CreditsUrlResult getData() {
		return data;
	}

	public void setData(CreditsUrlResult data) {
		this.data = data;
	}
}
