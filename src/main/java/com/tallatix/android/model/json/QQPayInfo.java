/*
 * Carries the QQ Wallet payment fields: app id, nonce, token id, bargainor id, signature,
 * timestamp, signature type, public account with its hint, and a serial number. All ten are
 * Strings with bare accessors. Nothing here checks, joins or signs them, so the values reach the
 * caller exactly as they were set.
 */
package com.tallatix.android.model.json;

/**
 * QQ钱包支付信息
 *
 */
public class QQPayInfo {
	private String appId;
	private String nonce;
	private String tokenId;
	private String bargainorId;
	private String sign;
	/**
	 * The timestamp stays text, so no clock or number conversion happens in this class.
	 */
	private String timeStamp;
	/**
	 * Held apart from sign, so the signature and its type are set independently.
	 */
	private String sigType;
	private String pubAcc;
	private String pubAccHint;
	private String serialNumber;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getBargainorId() {
		return bargainorId;
	}

	public void setBargainorId(String bargainorId) {
		this.bargainorId = bargainorId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getSigType() {
		return sigType;
	}

	public void setSigType(String sigType) {
		this.sigType = sigType;
	}

	public String getPubAcc() {
		return pubAcc;
	}

	public void setPubAcc(String pubAcc) {
		this.pubAcc = pubAcc;
	}

	public String getPubAccHint() {
		return pubAccHint;
	}

	public void setPubAccHint(String pubAccHint) {
		this.pubAccHint = pubAccHint;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
