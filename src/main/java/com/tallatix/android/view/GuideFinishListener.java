/*
 * Click handler that leaves the guide screen for the home page. It starts HomePageActivity,
 * applies the guide pop-up enter and exit animations, then finishes the guide activity.
 */
package com.tallatix.android.view;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

@NBSInstrumented
class GuideFinishListener implements android.view.View.OnClickListener {
	final FunctionGuideActivity activity;

	GuideFinishListener(FunctionGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent(activity, HomePageActivity.class);
		activity.startActivity(intent);
		// overridePendingTransition has to follow startActivity to apply to that transition.
		activity.overridePendingTransition(R.anim.anim_guide_popup_enter, R.anim.anim_guide_popup_exit);
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}

}
