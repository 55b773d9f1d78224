/*
 * Result of casting votes: a status code and a message, both stored exactly as returned.
 */
package com.tallatix.android.model.json.result;

/**
 * 投推荐票结果
 *
 */
public class RecommendVoteToBook {
	private int status;
	private String msg;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
