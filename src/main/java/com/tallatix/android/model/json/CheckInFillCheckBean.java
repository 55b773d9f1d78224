package com.tallatix.android.model.json;

/**
 * 补签
 *
 */
public class CheckInFillCheckBean extends BaseBeen {

	public CheckInFillCheckBean() {
		super();
		super.setUrl("/ci/user/checkin/fillCheck");
	}
}
