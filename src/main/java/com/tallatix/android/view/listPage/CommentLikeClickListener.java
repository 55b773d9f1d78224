/*
 * Like toggle for the comment shown on BookDetailCommentActivity. Each accepted click flips the
 * icon's selected state and sends the change through activity.submitZan. It also adjusts the
 * activity's shared zanCount and its text, then posts an EventMessage with the comment id, new
 * status and count on the default EventBus. The activity's lastClickTime is kept across clicks to
 * drop rapid repeats.
 */
package com.tallatix.android.view.listPage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.result.CommentInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
class CommentLikeClickListener implements View.OnClickListener {

    final BookDetailCommentActivity activity;
    final ImageView likeIcon;
    final CommentInfo commentInfo;
    final TextView likeCountView;

    CommentLikeClickListener(BookDetailCommentActivity edit, ImageView memberpic, CommentInfo comment, TextView userName) {
        this.activity = edit;
        this.likeIcon = memberpic;
        this.commentInfo = comment;
        this.likeCountView = userName;
    }

    @Override
    public void onClick(View view) {
        // The trace engine's enter and exit calls bracket the whole method, and exit runs on both
        // the accepted and the ignored path.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        long now = AppUtil.getCurrentTime();
        // lastClickTime moves only on accepted clicks. Clicks at 1000, 1200 and 1300 ms accept the
        // first, drop the second (a 200 ms gap) and accept the third (exactly 300 ms).
        if (now - activity.lastClickTime >= 300) { // 防止双击
            activity.lastClickTime = now;
            Map<String, Object> map = new HashMap<>();
            map.put("commentId", activity.commentId);
            // The UI and count change at once, before the server answers; the last submitZan
            // argument is 1 for like and 0 for unlike.
            if (likeIcon.isSelected()) {
                likeIcon.setSelected(false);
                activity.submitZan(commentInfo.getCommentId(), 0, 0);
                activity.zanCount--;
                likeCountView.setText(AppUtil.formatCount(activity.zanCount));
                map.put("zanStatus", false);
            } else {
                likeIcon.setSelected(true);
                activity.submitZan(commentInfo.getCommentId(), 0, 1);
                activity.zanCount++;
                likeCountView.setText(AppUtil.formatCount(activity.zanCount));
                map.put("zanStatus", true);
            }
            // The count is added after the branch, so listeners receive the updated value.
            map.put("zanCount", activity.zanCount);
            EventMessage event = new EventMessage(73729, map);
            EventBus.getDefault().post(event);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
