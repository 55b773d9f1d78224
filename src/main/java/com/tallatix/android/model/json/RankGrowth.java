/*
 * Requests the user's level data. The reply nests the RankGrowthResult one level down, under
 * data.growth.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.RankGrowthResult;

/**
 * 我的等级
 *
 */
public class RankGrowth extends BaseBeen {
	private Data data;

	public RankGrowth() {
		super();
		super.setUrl("/ci/user/growth/levels");
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Mirrors that nesting: getData().getGrowth() is the way in, and either step may return null.
	 */
	public static class Data {
		private RankGrowthResult growth;

		public RankGrowthResult getGrowth() {
			return growth;
		}

		public void setGrowth(RankGrowthResult growth) {
			this.growth = growth;
		}
	}
}
