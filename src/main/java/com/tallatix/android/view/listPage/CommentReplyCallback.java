/*
 * Handles the result of posting a reply on BookDetailCommentActivity. Success clears the input,
 * adds the reply to the adapter, bumps the displayed comment count and posts an EventMessage
 * carrying the comment id. Failure shows a toast and, for code 142, restores text from the
 * response into the input.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.result.CommentReplyData;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;

class CommentReplyCallback extends ResultCallback<CommentReplyData> {

    final BookDetailCommentActivity activity;

    CommentReplyCallback(BookDetailCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<CommentReplyData> result) {
        // Switches to the regular background that BookDetailCommentCallback uses for a non-empty
        // reply list, since at least one reply now exists.
        activity.contentLayout.setBackgroundColor(activity.getResources().getColor(R.color.comm_background_color));
        activity.emoticonsKeyBoard.clearInput();
        AppUtil.showToast("回复成功", false);
        activity.showStatus(1);
        activity.adapter.addComment(result.getData().getReply());
        // Pre-increment: a count of 5 is stored and shown as 6.
        activity.commentCountView.setText("小伙伴共评论" + (++activity.commentCount) + "次");
        EventMessage event = new EventMessage(69633, activity.commentId);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<CommentReplyData>> response) {
        if (AppUtil.getNetworkInfo().isConnectToNetwork()) {
            if (response == null || response.body() == null) {
                // A null response or body while online ends silently, with no toast.
                return;
            }
            if (response.body().getCode() == 142) {
                if (response.body().getData() != null) {
                    activity.emoticonsKeyBoard.getEditText().setText(response.body().getData().getDiscordContent());
                    // Places the cursor at the end of the restored text.
                    activity.emoticonsKeyBoard.getEditText().setSelection(response.body().getData().getDiscordContent().length());
                }
            }
            // Code 202 shows the server's message. Every other code, 142 included, shows the
            // generic reload text.
            if (response.body().getCode() == 202) {
                AppUtil.showToast(response.body().getMessage(), false);
            } else {
                AppUtil.showToast(activity.getString(R.string.error_reload), false);
            }
        } else {
            AppUtil.showToast("网络异常，请检查网络！", false);
        }
    }
}
