/*
 * Holds one related-book entry's detail address as an unchecked String.
 */
package com.tallatix.android.model.json.result;

/**
 * 书籍详情页相关推荐
 *
 */
public class BookAboutList {
	private String detailUrl;// 详情地址

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
}
