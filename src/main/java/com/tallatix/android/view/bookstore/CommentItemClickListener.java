/*
 * Opens the comment detail screen for the tapped row of a book's comment list. It passes the
 * activity's book id and that comment's id, then records a tracking event, with the trace engine's
 * enter and exit calls around it.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.json.result.BookInfoResult;
import com.tallatix.android.model.json.result.CommentInfo;
import com.tallatix.android.view.listPage.BookDetailCommentActivity;

@NBSInstrumented
class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final BookInfoActivity activity;
    /**
     * The result captured at construction is used, not whatever the activity holds later.
     */
    final BookInfoResult result;

    CommentItemClickListener(BookInfoActivity activity, BookInfoResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Intent intent = new Intent(activity, BookDetailCommentActivity.class);
        intent.putExtra("bookId", activity.bookId);
        // position indexes the result's comment list directly, so the adapter rows must map
        // one-to-one to that list. For example, tapping the fourth row sends the id of the fourth
        // CommentInfo.
        intent.putExtra("commentId", ((CommentInfo) result.getCommentsObject().getCommentList().get(position)).getCommentId());
        activity.startActivity(intent);
        TrackingEvents.trackEvent("BookDetail_bookreview_clickComment");
        NBSEventTraceEngine.onItemClickExit();
    }
}
