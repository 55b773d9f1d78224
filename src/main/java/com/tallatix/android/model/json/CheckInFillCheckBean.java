/*
 * Make-up check-in request carrying one int day of the week. weekDayNum reads 0 until set.
 */
package com.tallatix.android.model.json;

/**
 * 补签
 *
 */
public class CheckInFillCheckBean extends BaseBeen {
	private int weekDayNum;// 补签星期几

	public CheckInFillCheckBean() {
		super();
		super.setUrl("/ci/user/checkin/fillCheck");
	}

	public int getWeekDayNum() {
		return weekDayNum;
	}

	public void setWeekDayNum(int weekDayNum) {
		this.weekDayNum = weekDayNum;
	}
}
