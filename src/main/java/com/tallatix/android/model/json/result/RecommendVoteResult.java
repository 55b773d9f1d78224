/*
 * The user's recommendation votes: whether any are held, how many, and how many one vote may use.
 */
package com.tallatix.android.model.json.result;

/**
 * 我的推荐票
 *
 */
public class RecommendVoteResult {
	/**
	 * hasVotes is sent on its own and is not derived from voteCount here.
	 */
	private boolean hasVotes;// 是否有推荐票
	private int voteCount;// 拥有的票数
	private int totalCount;// 单次可投的票数

	public boolean isHasVotes() {
		return hasVotes;
	}

	public void setHasVotes(boolean hasVotes) {
		this.hasVotes = hasVotes;
	}

	public int getVoteCount() {
		return voteCount;
	}

	public void setVoteCount(int voteCount) {
		this.voteCount = voteCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
