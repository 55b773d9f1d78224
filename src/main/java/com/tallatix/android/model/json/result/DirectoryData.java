/*
 * A book's table of contents as a list of chapters; null when the response has none.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

/**
 * 书籍目录数据
 *
 */
public class DirectoryData {
	private List<DirectoryResultInfo> chapters;

	public List<DirectoryResultInfo> getChapters() {
		return chapters;
	}

	public void setChapters(List<DirectoryResultInfo> chapters) {
		this.chapters = chapters;
	}
}
