/*
 * Task page tabs: which tab to show first, and which tabs still have unfinished tasks.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

/**
 * 任务页标签
 *
 */
public class TaskTagResult {
	private int showTab;// 默认显示的标签
	/**
	 * Null when the response omits it; otherwise a list of tab numbers.
	 */
	private List<Integer> noFinishTaskTabs;// 有未完成任务的标签

	public int getShowTab() {
		return showTab;
	}

	public void setShowTab(int showTab) {
		this.showTab = showTab;
	}

	public List<Integer> getNoFinishTaskTabs() {
		return noFinishTaskTabs;
	}

	public void setNoFinishTaskTabs(List<Integer> noFinishTaskTabs) {
		this.noFinishTaskTabs = noFinishTaskTabs;
	}
}
