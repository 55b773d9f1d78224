/*
 * QQ Wallet charge request that holds only the amount, as a String, on the path set in the
 * constructor.
 */
package com.tallatix.android.model.json;

/**
 * QQ钱包支付请求
 *
 */
public class QQPayResult extends BaseBeen {
	private String money;// 金额

	public QQPayResult() {
		super();
		super.setUrl("/ci/recharge/qq/wallet");
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
