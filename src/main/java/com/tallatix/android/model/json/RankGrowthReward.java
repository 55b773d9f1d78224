/*
 * Claims growth points for one task, given by the int task_id, which reads 0 until set.
 */
package com.tallatix.android.model.json;

/**
 * 完成任务领取成长值
 *
 */
public class RankGrowthReward extends BaseBeen {
	private int task_id;// 任务ID

	public RankGrowthReward() {
		super();
		super.setUrl("/ci/user/growth/reward");
	}

	public int getTask_id() {
		return task_id;
	}

	public void setTask_id(int task_id) {
		this.task_id = task_id;
	}
}
