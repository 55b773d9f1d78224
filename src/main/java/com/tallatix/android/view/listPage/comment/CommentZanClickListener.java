/*
 * Toggles the like on one comment when its like icon is tapped. The holder's current selected
 * state decides the direction: the listener flips the entry's flag, calls submitZan on the
 * adapter's activity and moves the count by one. It then refreshes the adapter so getView redraws
 * the icon and count from the entry.
 */
package com.tallatix.android.view.listPage.comment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.json.result.CommentReplyInfo;

@NBSInstrumented
class CommentZanClickListener implements View.OnClickListener {
    final CommentReplyAdapter adapter;
    final CommentReplyAdapter.CommentViewHolder holder;
    final CommentReplyInfo info;

    CommentZanClickListener(CommentReplyAdapter commentReplyAdapter, CommentReplyAdapter.CommentViewHolder holder, final CommentReplyInfo info) {
        this.adapter = commentReplyAdapter;
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        long nowClickTime = AppUtil.getCurrentTime();
        // Debounce shared through the adapter: a tap within 300 of the last accepted one, as
        // measured by AppUtil.getCurrentTime, is ignored, and this early return must still close
        // the trace.
        if (nowClickTime - adapter.lastClickTime < 300) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        adapter.lastClickTime = nowClickTime;
        // 书评点赞
        TrackingEvents.trackEvent("ReviewDetail_like");
        // Example: an unselected icon with count 4 becomes selected with count 5 after submitZan
        // with a last argument of 1; a selected one goes the other way with 0.
        if (holder.zanIcon.isSelected()) {
            info.setZanStatus(false);
            //取消点赞
            adapter.activity.submitZan(info.getId(), 1, 0);
            info.setZanCount(info.getZanCount() - 1);
        } else {
            info.setZanStatus(true);
            //点赞
            adapter.activity.submitZan(info.getId(), 1, 1);
            info.setZanCount(info.getZanCount() + 1);
        }
        adapter.notifyDataSetChanged();
        NBSEventTraceEngine.onClickEventExit();
    }
}
