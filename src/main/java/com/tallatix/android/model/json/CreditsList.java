/*
 * Paged request for points income entries. The page to fetch goes out, and that page of entries
 * comes back in data.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CreditsListResult;

/**
 * 积分收入明细
 *
 */
public class CreditsList extends BaseBeen {
	/**
	 * An int, so an unset page reads 0, which is below the first page.
	 */
	private int page;// 页码，从 1 开始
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

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
