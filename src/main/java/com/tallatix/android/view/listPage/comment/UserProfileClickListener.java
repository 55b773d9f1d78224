/*
 * Opens the commenter's user space when the avatar in a CommentAdapter row is tapped. It passes
 * the user id, whether the comment belongs to the logged-in user, and the adapter's sourceType,
 * which stays -1 unless setSourceType was called.
 */
package com.tallatix.android.view.listPage.comment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.model.json.result.CommentInfo;

@NBSInstrumented
class UserProfileClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentInfo comment;

    UserProfileClickListener(CommentAdapter adapter, CommentInfo comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        AppNavigator.openUserSpace(this.adapter.activity, comment.getUserId(), comment.isLoginUser(), this.adapter.sourceType);
        NBSEventTraceEngine.onClickEventExit();
    }
}
