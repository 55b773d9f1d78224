/*
 * Requests this week's check-in data. The reply arrives in data as a CheckInResult and is null
 * until filled.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CheckInResult;

/**
 * 本周签到数据
 *
 */
public class CheckInWeekDataBean extends BaseBeen {
	private CheckInResult data;

	public CheckInWeekDataBean() {
		super();
		super.setUrl("/ci/user/checkin/weekData");
	}

	public CheckInResult getData() {
		return data;
	}

	public void setData(CheckInResult data) {
		this.data = data;
	}
}
