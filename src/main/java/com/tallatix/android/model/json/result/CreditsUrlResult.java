/*
 * A single URL for the points mall, null until set.
 */
package com.tallatix.android.model.json.result;

/**
 * 积分商城地址
 *
 */
public class CreditsUrlResult {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
