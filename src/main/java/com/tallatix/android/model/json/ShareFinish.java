/*
 * Reports a finished share: an int task id and a String activity type are sent on the path set in
 * the constructor.
 */
package com.tallatix.android.model.json;

/**
 * 分享完成
 *
 */
public class ShareFinish extends BaseBeen {
	private int task_id;// 任务ID
	private String activity_type;// 活动类型

	public ShareFinish() {
		super();
		super.setUrl("/ci/share/finish");
	}

	public int getTask_id() {
		return task_id;
	}

	public void setTask_id(int task_id) {
		this.task_id = task_id;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}
}
