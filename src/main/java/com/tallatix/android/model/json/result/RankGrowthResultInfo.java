/*
 * One level in the growth table: the growth needed, whether its reward was claimed, and the reward
 * amounts and book zone.
 */
package com.tallatix.android.model.json.result;

/**
 * 等级及奖励
 *
 */
public class RankGrowthResultInfo {
	/**
	 * Every field is a boxed Integer, so a missing key stays null and unboxing it throws
	 * NullPointerException.
	 */
	private Integer growthLevel;// 等级
	private Integer growthValue;// 所需成长值
	/**
	 * Compare it only after a null check, since the field is boxed.
	 */
	private Integer status;// 奖励状态, 1为已领取
	private Integer tadou;// 奖励塔豆
	private Integer point;// 奖励积分
	private Integer bookZoneId;// 奖励书籍专区

	public Integer getGrowthLevel() {
		return growthLevel;
	}

	public void setGrowthLevel(Integer growthLevel) {
		this.growthLevel = growthLevel;
	}

	public Integer getGrowthValue() {
		return growthValue;
	}

	public void setGrowthValue(Integer growthValue) {
		this.growthValue = growthValue;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getTadou() {
		return tadou;
	}

	public void setTadou(Integer tadou) {
		this.tadou = tadou;
	}

	public Integer getPoint() {
		return point;
	}

	public void setPoint(Integer point) {
		this.point = point;
	}

	public Integer getBookZoneId() {
		return bookZoneId;
	}

	public void setBookZoneId(Integer bookZoneId) {
		this.bookZoneId = bookZoneId;
	}
}
