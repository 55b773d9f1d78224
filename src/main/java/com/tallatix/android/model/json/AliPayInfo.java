/*
 * Holds the Alipay order string and its order number as received. Both are plain Strings with no
 * checks, and both stay null until set.
 */
package com.tallatix.android.model.json;

/**
 * 支付宝支付信息
 *
 */
public class AliPayInfo {
	private String payInfo;// 支付宝订单信息
	private String borrowBookOrderId;// 订单号

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public String getBorrowBookOrderId() {
		return borrowBookOrderId;
	}

	public void setBorrowBookOrderId(String borrowBookOrderId) {
		this.borrowBookOrderId = borrowBookOrderId;
	}
}
