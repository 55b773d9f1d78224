/*
 * One points income entry; source, date and amount are all strings, so callers format or parse
 * them.
 */
package com.tallatix.android.model.json.result;

/**
 * 积分收入明细
 *
 */
public class CreditsListResultInfo {
	private String source;// 来源
	private String incomeDate;// 日期
	/**
	 * Kept as text, not as a number.
	 */
	private String score;// 积分

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getIncomeDate() {
		return incomeDate;
	}

	public void setIncomeDate(String incomeDate) {
		this.incomeDate = incomeDate;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
