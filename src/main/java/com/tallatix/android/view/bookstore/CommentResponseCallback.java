/*
 * Handles the server reply to a comment request from BookInfoActivity. Two response codes open a
 * comment-limit dialog of different types. Any other code with a body tells the comment view that
 * the comment failed. A missing body or a call failure shows a network-error toast.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.view.dialog.CommentLimitDialog;

class CommentResponseCallback implements retrofit2.Callback<RetrofitResult> {

    final BookInfoActivity activity;

    CommentResponseCallback(BookInfoActivity bookInfoActivity) {
        activity = bookInfoActivity;
    }

    @Override
    public void onResponse(retrofit2.Call<RetrofitResult> retrofitCall, retrofit2.Response<RetrofitResult> retrofitResponse) {
        if (retrofitResponse != null && retrofitResponse.body() != null) {
            // A response without a body is reported as a network error below.
            if (retrofitResponse.body().getCode() == 166) {
                // Code 166 opens the bind-phone type and code 202 the upgrade type; a body with
                // code 500, for example, goes to onCommentFailed.
                AppNavigator.showCommentLimitDialog(activity, CommentLimitDialog.TYPE_BIND_PHONE);
            } else if (retrofitResponse.body().getCode() == 202) {
                AppNavigator.showCommentLimitDialog(activity, CommentLimitDialog.TYPE_UPGRADE);
            } else {
                activity.commentView.onCommentFailed();
            }
        } else {
            AppUtil.showToast("网络异常，请检查网络", false);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<RetrofitResult> retrofitCall, Throwable throwable) {
        // Any transport failure gets the same toast as a response with no body.
        AppUtil.showToast("网络异常，请检查网络", false);
    }
}
