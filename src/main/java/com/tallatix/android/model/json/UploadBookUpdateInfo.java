/*
 * Push settings request: seven int flags covering book updates, the 8, 12 and 18 o'clock pushes,
 * activities, check-in and taquan expiry, sent on the path set in the constructor.
 */
package com.tallatix.android.model.json;

/**
 * 推送设置
 *
 */
public class UploadBookUpdateInfo extends BaseBeen {
	/**
	 * Ints rather than booleans. Each reads 0 until set, and nothing here limits them to a fixed
	 * pair of values.
	 */
	private int bookUpdateFlag;// 书籍更新提醒
	private int sendAt8;// 8点推送
	private int sendAt12;// 12点推送
	private int sendAt18;// 18点推送
	private int activityFlag;// 活动推送
	private int attendanceFlag;// 签到提醒
	/**
	 * Each flag is independent. Setting one leaves the others at whatever they held, which is 0 on
	 * a new object.
	 */
	private int taquanExpireFlag;// 塔券过期提醒

	public UploadBookUpdateInfo() {
		super();
		super.setUrl("/ci/push/setting");
	}

	public int getBookUpdateFlag() {
		return bookUpdateFlag;
	}

	public void setBookUpdateFlag(int bookUpdateFlag) {
		this.bookUpdateFlag = bookUpdateFlag;
	}

	public int getSendAt8() {
		return sendAt8;
	}

	public void setSendAt8(int sendAt8) {
		this.sendAt8 = sendAt8;
	}

	public int getSendAt12() {
		return sendAt12;
	}

	public void setSendAt12(int sendAt12) {
		this.sendAt12 = sendAt12;
	}

	public int getSendAt18() {
		return sendAt18;
	}

	public void setSendAt18(int sendAt18) {
		this.sendAt18 = sendAt18;
	}

	public int getActivityFlag() {
		return activityFlag;
	}

	public void setActivityFlag(int activityFlag) {
		this.activityFlag = activityFlag;
	}

	public int getAttendanceFlag() {
		return attendanceFlag;
	}

	public void setAttendanceFlag(int attendanceFlag) {
		this.attendanceFlag = attendanceFlag;
	}

	public int getTaquanExpireFlag() {
		return taquanExpireFlag;
	}

	public void setTaquanExpireFlag(int taquanExpireFlag) {
		this.taquanExpireFlag = taquanExpireFlag;
	}
}
