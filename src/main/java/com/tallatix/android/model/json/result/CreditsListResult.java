/*
 * One page of points income entries.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

/**
 * 积分收入明细列表
 *
 */
public class CreditsListResult {
	/**
	 * Any value other than 1 means this is the last page.
	 */
	private int hasNext;// 是否有下一页, 1为有
	/**
	 * This is null if the response omits it.
	 */
	private List<CreditsListResultInfo> userScoreIncomeList;

	public int getHasNext() {
		return hasNext;
	}

	public void setHasNext(int hasNext) {
		this.hasNext = hasNext;
	}

	public List<CreditsListResultInfo> getUserScoreIncomeList() {
		return userScoreIncomeList;
	}

	public void setUserScoreIncomeList(List<CreditsListResultInfo> userScoreIncomeList) {
		this.userScoreIncomeList = userScoreIncomeList;
	}
}
