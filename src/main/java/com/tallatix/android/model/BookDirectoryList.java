/*
 * Response of a table-of-contents request: a status plus the chapter entries, which stay null
 * until set.
 */
package com.tallatix.android.model;

import java.util.List;

/**
 * 书籍目录列表
 *
 */
public class BookDirectoryList {
	private ResponseInfo respInfo;// 状态
	private List<BookDirectoryInfo> list;// 目录列表

	public ResponseInfo getRespInfo() {
		return respInfo;
	}

	public void setRespInfo(ResponseInfo respInfo) {
		this.respInfo = respInfo;
	}

	public List<BookDirectoryInfo> getList() {
		return list;
	}

	public void setList(List<BookDirectoryInfo> list) {
		this.list = list;
	}
}
