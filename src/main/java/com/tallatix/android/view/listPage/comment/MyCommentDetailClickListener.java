/*
 * Handles a tap on the comment area of a MyCommentAdapter row. It records a tracking event, then
 * opens BookDetailCommentActivity from the adapter's activity with the comment's book id and
 * comment id as the "bookId" and "commentId" extras.
 */
package com.tallatix.android.view.listPage.comment;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.json.result.CommentMyInfo;
import com.tallatix.android.view.listPage.BookDetailCommentActivity;

@NBSInstrumented
class MyCommentDetailClickListener implements View.OnClickListener {
    final MyCommentAdapter adapter;
    final CommentMyInfo comment;

    MyCommentDetailClickListener(MyCommentAdapter adapter, CommentMyInfo comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        // The comment used here is the one bound when the row was last drawn, since
        // MyCommentAdapter creates a new listener on each bind.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        TrackingEvents.trackEvent("My-bookreview-clickComment");
        Intent intent = new Intent(adapter.activity, BookDetailCommentActivity.class);
        intent.putExtra("bookId", comment.getBookId());
        intent.putExtra("commentId", comment.getCommentId());
        adapter.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
