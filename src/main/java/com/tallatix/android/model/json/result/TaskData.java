/*
 * Task list response split into daily, weekly and growth lists of Task entries. A Task carries
 * display text, rewards, its status and where to go to complete it. progress is a client-only flag
 * for a claim in flight.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

/**
 * 任务列表数据
 *
 */
public class TaskData {
	private List<Task> userDateTasksList;// 每日任务
	private List<Task> weekList;// 每周任务
	private List<Task> growthList;// 成长任务

	public List<Task> getUserDateTasksList() {
		return userDateTasksList;
	}

	public void setUserDateTasksList(List<Task> userDateTasksList) {
		this.userDateTasksList = userDateTasksList;
	}

	public List<Task> getWeekList() {
		return weekList;
	}

	public void setWeekList(List<Task> weekList) {
		this.weekList = weekList;
	}

	public List<Task> getGrowthList() {
		return growthList;
	}

	public void setGrowthList(List<Task> growthList) {
		this.growthList = growthList;
	}

	/**
	 * Fields are mutable with setters, so a task's status can be changed locally after a claim
	 * without reloading the list.
	 */
	public static class Task {
		private int id;// 任务ID
		private String taskName;// 任务名称
		private String viceTitle;// 副标题
		private String finishCondition;// 完成条件
		/**
		 * finishCondition and finishProgress are strings, so any numeric comparison needs parsing
		 * by the caller.
		 */
		private String finishProgress;// 完成进度
		/**
		 * Reward amounts are plain ints and default to 0 when the data leaves them out.
		 */
		private int tadou;// 奖励塔豆
		private int taquan;// 奖励塔券
		private int growth;// 奖励成长值
		private int taskStatus;// 0未完成 1可领取 2已领取
		private String url;// 去完成的地址
		private int responseDataType;// 领取奖励时返回的数据类型
		private boolean monthCardTask;// 是否为包月任务
		/**
		 * transient, so Java serialization skips it, as does Gson with its default settings; a
		 * freshly parsed task always starts with false.
		 */
		private transient boolean progress;// 是否正在领取

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTaskName() {
			return taskName;
		}

		public void setTaskName(String taskName) {
			this.taskName = taskName;
		}

		public String getViceTitle() {
			return viceTitle;
		}

		public void setViceTitle(String viceTitle) {
			this.viceTitle = viceTitle;
		}

		public String getFinishCondition() {
			return finishCondition;
		}

		public void setFinishCondition(String finishCondition) {
			this.finishCondition = finishCondition;
		}

		public String getFinishProgress() {
			return finishProgress;
		}

		public void setFinishProgress(String finishProgress) {
			this.finishProgress = finishProgress;
		}

		public int getTadou() {
			return tadou;
		}

		public void setTadou(int tadou) {
			this.tadou = tadou;
		}

		public int getTaquan() {
			return taquan;
		}

		public void setTaquan(int taquan) {
			this.taquan = taquan;
		}

		public int getGrowth() {
			return growth;
		}

		public void setGrowth(int growth) {
			this.growth = growth;
		}

		public int getTaskStatus() {
			return taskStatus;
		}

		public void setTaskStatus(int taskStatus) {
			this.taskStatus = taskStatus;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getResponseDataType() {
			return responseDataType;
		}

		public void setResponseDataType(int responseDataType) {
			this.responseDataType = responseDataType;
		}

		public boolean isMonthCardTask() {
			return monthCardTask;
		}

		public void setMonthCardTask(boolean monthCardTask) {
			this.monthCardTask = monthCardTask;
		}

		public boolean getProgress() {
			return progress;
		}

		/**
		 * Callers can set this while a claim is pending to block repeat taps; it is never part of
		 * the server data.
		 */
		public void setProgress(boolean progress) {
			this.progress = progress;
		}
	}
}
