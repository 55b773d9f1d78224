/*
 * Click handler that closes the comment screen.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;

/** 
 * 关闭评论页的点击监听。
 * 
 * <br>
 * {@link CommentActivity}
 */
@NBSInstrumented
class CommentCancelListener implements android.view.View.OnClickListener {
	final CommentActivity activity;

	CommentCancelListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Hides the soft keyboard while the activity still has its window, before finish is
		// requested.
		AppUtil.hideKeyboard(activity);
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
