/*
 * Submits the text typed on the comment screen. Empty input only shows a toast. Otherwise the
 * intent's type extra chooses between a top-level comment and a reply. Both are posted through
 * AccountManager with a callback inner class of the activity that receives the result.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.lightnovel.R;

/** 
 * 提交评论或回复的点击监听。
 * 
 * <br>
 * {@link CommentActivity}
 */
@NBSInstrumented
class CommentSubmitListener implements android.view.View.OnClickListener {
	final CommentActivity activity;

	CommentSubmitListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Because the text is trimmed, input made only of spaces counts as empty.
		String content = activity.commentInput.getText().toString().trim();
		if (content.length() == 0) {
			AppUtil.showToast(activity.getString(R.string.comment_detail_add_null), true);
		} else {
			// Both extras must be present; if either is missing, nothing is posted and no message
			// is shown.
			if (activity.getIntent().hasExtra("bookId") && activity.getIntent().hasExtra("type")) {
				// Type 0 posts to the book and type 2 replies using the comment_id extra; any
				// other value posts nothing.
				switch (activity.getIntent().getIntExtra("type", 0)) {
				case 0:
					new AccountManager().postComment(activity, activity.getIntent().getStringExtra("bookId"), content, activity.new AddCommentCallback());
					break;
				case 2:
					new AccountManager().postCommentChild(activity, activity.getIntent().getStringExtra("bookId"), content, activity.getIntent().getStringExtra("comment_id"),
							activity.new ReplyCommentCallback());
					break;
				}
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
