/*
 * Task-list request carrying one String task id on the path its constructor sets.
 */
package com.tallatix.android.model.json;

/**
 * 任务列表请求
 *
 */
public class TaskBean extends BaseBeen {
	private String taskId;

	public TaskBean() {
		super();
		super.setUrl("/ci/user/task/getTaskList");
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}
