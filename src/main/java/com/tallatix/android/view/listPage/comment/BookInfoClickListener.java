/*
 * Handles a tap on the book area of a MyCommentAdapter row. It records a tracking event, then
 * opens BookInfoActivity from the adapter's activity with the row comment's book id under the
 * "bookId" extra.
 */
package com.tallatix.android.view.listPage.comment;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.json.result.CommentMyInfo;
import com.tallatix.android.view.bookstore.BookInfoActivity;

@NBSInstrumented
class BookInfoClickListener implements View.OnClickListener {
    final MyCommentAdapter adapter;
    final CommentMyInfo comment;

    BookInfoClickListener(MyCommentAdapter adapter, CommentMyInfo comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        // Trace enter and exit wrap the whole handler so the tap is recorded as one event.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        TrackingEvents.trackEvent("My-bookreview-clickBook");
        Intent intent = new Intent(adapter.activity, BookInfoActivity.class);
        intent.putExtra("bookId", comment.getBookId());
        adapter.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
