package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CreditsListResult;

/**
 * 积分收入明细
 *
 */
public class CreditsList extends BaseBeen {
	private CreditsListResult data;

	public CreditsList() {
		super();
		super.setUrl("/ci/exchange/scoreIncomeList");
	}

	public CreditsListResult getData() {
		return data;
	}

	public void setData(CreditsListResult data) {
		this.data = data;
	}
}
