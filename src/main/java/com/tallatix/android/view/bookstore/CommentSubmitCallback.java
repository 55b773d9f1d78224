package com.tallatix.android.view.bookstore;

import android.text.TextUtils;

import com.tallatix.android.common.network.callback.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CommentReplyData;
import com.tallatix.lightnovel.R;

/**
 * Handles the result of posting a comment, clearing the input on success and keeping the draft on
 * failure.
 */
class CommentSubmitCallback extends ResultCallback<CommentReplyData> {
    final BookInfoActivity activity;

    CommentSubmitCallback(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<CommentReplyData> retrofitResult) {
        activity.commentView.getEditText().setText("");
        AppUtil.showToast("评论成功", false);
        activity.commentView.onCommentSuccess();
    }

    @Override
    public void onError(Throwable throwable, g.u<RetrofitResult<CommentReplyData>> retrofitResponse) {
        if (AppUtil.getNetworkState().isConnectToNetwork()) {
            // With no response body no toast is shown at all, even while online.
            if (retrofitResponse != null && retrofitResponse.f() != null) {
                // Code 142 carries text in getDiscordContent, which replaces what is in the input
                // box.
                if (retrofitResponse.f().getCode() == 142 && retrofitResponse.f().getData() != null) {
                    activity.commentView.getEditText().setText(retrofitResponse.f().getData().getDiscordContent());
                }
                // Prefer the server message; fall back to the generic reload error when it is
                // empty.
                if (!TextUtils.isEmpty(retrofitResponse.f().getMessage())) {
                    AppUtil.showToast(retrofitResponse.f().getMessage(), false);
                } else {
                    AppUtil.showToast(activity.getString(R.string.error_reload), false);
                }
            }
        } else {
            AppUtil.showToast("网络异常，请检查网络！", false);
        }
    }
}
