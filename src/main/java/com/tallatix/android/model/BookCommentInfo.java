/*
 * Holds only the server status returned after posting a comment.
 */
package com.tallatix.android.model;

/**
 * 发表评论返回结果
 *
 */
public class BookCommentInfo {
	private ResponseInfo responseInfo;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}
}
