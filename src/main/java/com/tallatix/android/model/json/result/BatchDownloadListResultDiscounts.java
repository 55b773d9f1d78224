/*
 * Holds one discount tier's chapter count as an int, which reads 0 until set.
 */
package com.tallatix.android.model.json.result;

/**
 * 批量下载优惠信息
 *
 */
public class BatchDownloadListResultDiscounts {
	private int chapterCount;// 章节数

	public int getChapterCount() {
		return chapterCount;
	}

	public void setChapterCount(int chapterCount) {
		this.chapterCount = chapterCount;
	}
}
