/*
 * Fills RankActivity when its growth response arrives. A response that is not a RankGrowth, has no
 * data or has a code other than 100 sets load state 0. Otherwise load state 1 is set, the growth
 * value is shown, and the list gets its footer and a new adapter built from the current level.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankGrowth;
import com.tallatix.android.model.json.result.RankGrowthResult;
import com.tallatix.android.view.account.adapter.RankGrowthAdapter;

// Callback for the growth data of RankActivity
class RankGrowthCallback implements CallBackInterface {
	final RankActivity activity;

	RankGrowthCallback(RankActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object responseInfo) {
		if (!(responseInfo instanceof RankGrowth)) {
			activity.setLoadState(0);
		} else {
			RankGrowth growth = (RankGrowth) responseInfo;
			if (growth == null || growth.getData() == null || growth.getCode() != 100) {
				activity.setLoadState(0);
			} else {
				activity.setLoadState(1);
				RankGrowthResult result = growth.getData().getGrowth();
				activity.currentLevel = result.getCurrentLevel();
				Integer growthValue = result.getCurrentGrowthValue();
				activity.growthValueText.setText("我的成长值：" + growthValue);
				activity.rankListView.addFooterView(activity.footerView);
				activity.rankAdapter = new RankGrowthAdapter(activity, result, activity.currentLevel);
				activity.rankListView.setAdapter(activity.rankAdapter);
				// At level 5, position 3 is placed at the top of the list; at levels 1 and 2 the
				// list stays at its start.
				if (activity.currentLevel > 2) {
					activity.rankListView.setSelectionFromTop(activity.currentLevel - 2, 0);
				}
			}
		}

		return null;
	}
}
