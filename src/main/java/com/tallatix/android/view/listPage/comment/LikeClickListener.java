/*
 * Toggles the like on one CommentAdapter row. A tap must pass a debounce kept on the adapter and
 * is tracked under a name that depends on the host activity. It then flips the comment's like
 * state and count in memory, sends the request and redraws.
 */
package com.tallatix.android.view.listPage.comment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.json.result.CommentInfo;
import com.tallatix.android.view.bookstore.BookInfoActivity;

@NBSInstrumented
class LikeClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentAdapter.CommentViewHolder holder;
    final CommentInfo comment;

    LikeClickListener(CommentAdapter adapter, CommentAdapter.CommentViewHolder holder, CommentInfo comment) {
        this.adapter = adapter;
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        long time = AppUtil.getCurrentTime();
        // Example: taps at 1000 and 1200 ms leave the second ignored (200 < 300); the trace exit
        // still runs so every enter is paired.
        if (time - adapter.lastClickTime < 300) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        adapter.lastClickTime = time;

        if (adapter.activity instanceof BookInfoActivity) {
            TrackingEvents.trackEvent("BookDetail_bookreview_like");
        }
        else {
            TrackingEvents.trackEvent("BookReview_like");
        }

        // The selected state set by getView picks the direction: operation 1 likes and adds one,
        // operation 0 unlikes and subtracts one; status is always 0.
        if (this.holder.zanIcon.isSelected()) {
            this.comment.setZanStatus(false);
            this.adapter.sendZanRequest(this.comment.getCommentId(), 0, 0);
            this.comment.setZanCount(this.comment.getZanCount() - 1);
        } else {
            this.comment.setZanStatus(true);
            this.adapter.sendZanRequest(this.comment.getCommentId(), 0, 1);
            this.comment.setZanCount(this.comment.getZanCount() + 1);
        }
        // Redraw so getView re-reads the new state and count.
        adapter.notifyDataSetChanged();
        NBSEventTraceEngine.onClickEventExit();
    }
}
