/*
 * Plain holder for the check after a monthly-plan payment: a VIP flag, and the expiry date kept as
 * an unparsed string.
 */
package com.tallatix.android.model.json;

/**
 * 包月申请成功检查是否为VIP
 * 
 *
 */
public class MonthPaySuccess {
	private boolean isBaoYue;
	private String expireDate;

	public boolean isBaoYue() {
		return isBaoYue;
	}

	public void setBaoYue(boolean isBaoYue) {
		this.isBaoYue = isBaoYue;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

}
