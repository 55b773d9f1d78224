/*
 * Completes a task or claims its reward. taskId and responseDataType go out, and data returns the
 * tadou, points and growth granted, each as an int.
 */
package com.tallatix.android.model.json;

/**
 * 完成任务及领取任务奖励
 *
 */
public class TaskGet extends BaseBeen {
	private String taskId;
	/**
	 * A free String; nothing in this class limits its values.
	 */
	private String responseDataType;
	private Data data;

	public TaskGet() {
		super();
		super.setUrl("/ci/user/task/add");
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getResponseDataType() {
		return responseDataType;
	}

	public void setResponseDataType(String responseDataType) {
		this.responseDataType = responseDataType;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * All three counts are ints, so a reward that was never set reads 0.
	 */
	public static class Data {
		private int tadou;// 塔豆
		private int score;// 积分
		private int growth;// 成长值

		public int getTadou() {
			return tadou;
		}

		public void setTadou(int tadou) {
			this.tadou = tadou;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public int getGrowth() {
			return growth;
		}

		public void setGrowth(int growth) {
			this.growth = growth;
		}
	}
}
