/*
 * Growth page: the current level and growth, the growth needed for the next level, and the list of
 * levels with their rewards.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

/**
 * 我的等级数据
 *
 */
public class RankGrowthResult {
	/**
	 * All fields are boxed Integers, so missing values stay null; check them before unboxing or
	 * doing arithmetic such as nextGrowthValue minus currentGrowthValue.
	 */
	private Integer currentLevel;// 当前等级
	private Integer currentGrowthValue;// 当前成长值
	private Integer nextGrowthValue;// 下一等级所需成长值
	/**
	 * Stored as given; this class does not sort the levels.
	 */
	private List<RankGrowthResultInfo> levels;// 各等级及奖励

	public Integer getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(Integer currentLevel) {
		this.currentLevel = currentLevel;
	}

	public Integer getCurrentGrowthValue() {
		return currentGrowthValue;
	}

	public void setCurrentGrowthValue(Integer currentGrowthValue) {
		this.currentGrowthValue = currentGrowthValue;
	}

	public Integer getNextGrowthValue() {
		return nextGrowthValue;
	}

	public void setNextGrowthValue(Integer nextGrowthValue) {
		this.nextGrowthValue = nextGrowthValue;
	}

	public List<RankGrowthResultInfo> getLevels() {
		return levels;
	}

	public void setLevels(List<RankGrowthResultInfo> levels) {
		this.levels = levels;
	}
}
