/*
 * Wraps the server status returned after replying to a comment, and carries nothing else.
 */
package com.tallatix.android.model;

/**
 * 回复评论返回结果
 *
 */
public class BookCommentChildInfo {
	private ResponseInfo responseInfo;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}
}
