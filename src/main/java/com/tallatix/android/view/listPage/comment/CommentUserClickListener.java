/*
 * Opens the user space of a comment's author when the avatar is tapped, using the entry captured
 * at bind time. It passes the user id and the entry's logged-in-user flag along with the adapter's
 * activity, inside the click tracing library's enter and exit calls.
 */
package com.tallatix.android.view.listPage.comment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.model.json.result.CommentReplyInfo;

@NBSInstrumented
class CommentUserClickListener implements View.OnClickListener {
    final CommentReplyAdapter adapter;
    final CommentReplyInfo info;

    CommentUserClickListener(CommentReplyAdapter commentReplyAdapter, final CommentReplyInfo info) {
        this.adapter = commentReplyAdapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        AppNavigator.openUserSpace(adapter.activity, info.getUserId(), info.isLoginUser(),5);
        NBSEventTraceEngine.onClickEventExit();
    }
}
