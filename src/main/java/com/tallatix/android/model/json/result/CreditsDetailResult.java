/*
 * Points summary: usable points, points about to expire, and their expiry date.
 */
package com.tallatix.android.model.json.result;

/**
 * 积分详情
 *
 */
public class CreditsDetailResult {
	private int usablesocre;// 可用积分
	private int expiringscore;// 即将过期积分
	/**
	 * The date is a plain string; nothing here parses or checks its format.
	 */
	private String expiringDate;// 过期日期

	public int getUsablesocre() {
		return usablesocre;
	}

	public void setUsablesocre(int usablesocre) {
		this.usablesocre = usablesocre;
	}

	public int getExpiringscore() {
		return expiringscore;
	}

	public void setExpiringscore(int expiringscore) {
		this.expiringscore = expiringscore;
	}

	public String getExpiringDate() {
		return expiringDate;
	}

	public void setExpiringDate(String expiringDate) {
		this.expiringDate = expiringDate;
	}
}
