/*
 * Response that pairs a server status with a list of book update entries; the list stays null
 * until set.
 */
package com.tallatix.android.model;

import java.util.List;

/**
 * 书籍更新信息列表
 *
 */
public class BookInfoList {
	private ResponseInfo respInfo;// 状态
	private List<BookInfo> list;// 书籍列表

	public ResponseInfo getRespInfo() {
		return respInfo;
	}

	public void setRespInfo(ResponseInfo respInfo) {
		this.respInfo = respInfo;
	}

	public List<BookInfo> getList() {
		return list;
	}

	public void setList(List<BookInfo> list) {
		this.list = list;
	}
}
