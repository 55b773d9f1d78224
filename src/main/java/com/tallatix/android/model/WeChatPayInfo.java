/*
 * Carries WeChat Pay order data returned with a ResponseInfo status: partner and prepay ids, a
 * nonce, a timestamp, extra details and a signature. Every field is a String that is stored and
 * returned unchanged, with no parsing or checks.
 */
package com.tallatix.android.model;

/**
 * 微信支付信息
 *
 */
public class WeChatPayInfo {
	private ResponseInfo responseInfo;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	/**
	 * Kept as a String, so no numeric conversion happens here. Callers get back exactly the text
	 * that was set.
	 */
	private String timeStamp;
	private String prepaydetails;
	private String sign;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getPrepaydetails() {
		return prepaydetails;
	}

	public void setPrepaydetails(String prepaydetails) {
		this.prepaydetails = prepaydetails;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
