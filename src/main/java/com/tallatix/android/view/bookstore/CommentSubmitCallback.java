/*
 * Reports the outcome of submitting a comment. On success it clears the input, shows a success
 * toast and notifies the comment view. On error it may put text from the response back into the
 * input, then shows the server's message or a generic reload error.
 */
package com.tallatix.android.view.bookstore;

import android.text.TextUtils;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CommentReplyData;
import com.tallatix.lightnovel.R;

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
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<CommentReplyData>> retrofitResponse) {
        // Offline errors show only the network toast. Online errors with no response or no body
        // show nothing.
        if (AppUtil.getNetworkInfo().isConnectToNetwork()) {
            if (retrofitResponse != null && retrofitResponse.body() != null) {
                // With code 142 and data present, the input is replaced with the data's content
                // before the message toast.
                if (retrofitResponse.body().getCode() == 142 && retrofitResponse.body().getData() != null) {
                    activity.commentView.getEditText().setText(retrofitResponse.body().getData().getDiscordContent());
                }
                // A null or empty server message falls back to the error_reload string resource.
                if (!TextUtils.isEmpty(retrofitResponse.body().getMessage())) {
                    AppUtil.showToast(retrofitResponse.body().getMessage(), false);
                } else {
                    AppUtil.showToast(activity.getString(R.string.error_reload), false);
                }
            }
        } else {
            AppUtil.showToast("网络异常，请检查网络！", false);
        }
    }
}
