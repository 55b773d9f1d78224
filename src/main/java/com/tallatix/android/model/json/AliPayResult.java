/*
 * Alipay charge request: a BaseBeen whose constructor fixes the request path, plus an amount and a
 * pay type.
 */
package com.tallatix.android.model.json;

/**
 * 支付宝支付请求
 *
 */
public class AliPayResult extends BaseBeen {
	/**
	 * The amount is text, so no rounding or parsing happens here.
	 */
	private String money;// 金额
	private int payType;// 支付类型

	public AliPayResult() {
		super();
		super.setUrl("/ci/chargeAjax/alipay");
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}
}
