/*
 * Request bean for the user's score record: the constructor sets the inherited URL, and data holds
 * the CreditsDetailResult.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CreditsDetailResult;

public class CreditsDetail extends BaseBeen {
	private CreditsDetailResult data;

	public CreditsDetail() {
		super();
		super.setUrl("/ci/exchange/userScore");
	}

	public CreditsDetailResult getData() {
		return data;
	}

	public void setData(CreditsDetailResult data) {
		this.data = data;
	}
	
}
