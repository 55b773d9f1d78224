/*
 * Check-in gift request whose reply is read from data as a CheckInGiftResult. data is null until a
 * reply fills it.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CheckInGiftResult;

/**
 * 签到领取礼包
 *
 */
public class CheckInGetGiftBean extends BaseBeen {
	private CheckInGiftResult data;

	public CheckInGetGiftBean() {
		super();
		super.setUrl("/ci/user/checkin/getGift");
	}

	public CheckInGiftResult getData() {
		return data;
	}

	public void setData(CheckInGiftResult data) {
		this.data = data;
	}
}
