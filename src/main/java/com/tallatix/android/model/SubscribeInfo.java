/*
 * Carries the result of a subscribe call: a ResponseInfo status, a recharge address and a tip
 * string, all set and read unchanged.
 */
package com.tallatix.android.model;

/**
 * 订阅返回结果
 *
 */
public class SubscribeInfo {
	private ResponseInfo responseInfo;
	private String rechargeUrl;// 充值地址
	private String tip;// 提示

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public String getRechargeUrl() {
		return rechargeUrl;
	}

	public void setRechargeUrl(String rechargeUrl) {
		this.rechargeUrl = rechargeUrl;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
