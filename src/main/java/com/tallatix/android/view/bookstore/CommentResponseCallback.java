package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;

/**
 * Raw Retrofit callback for a comment request; codes 166 and 202 open the pay reminder with types
 * 1 and 2.
 */
class CommentResponseCallback implements g.d_2<RetrofitResult> {

    final BookInfoActivity activity;

    CommentResponseCallback(BookInfoActivity bookInfoActivity) {
        activity = bookInfoActivity;
    }

    @Override
    public void onResponse(g.b_2<RetrofitResult> retrofitCall, g.u<RetrofitResult> retrofitResponse) {
        if (retrofitResponse != null) {
            // Assumes a non-null response always has a body; a null body throws here.
            if (retrofitResponse.f().getCode() == 166) {
                AppNavigator.showPayReminderDialog(activity, 1);
            } else if (retrofitResponse.f().getCode() == 202) {
                AppNavigator.showPayReminderDialog(activity, 2);
            } else {
                // Every other code, success included, is passed to onCommentFailed.
                activity.commentView.onCommentFailed();
            }
        } else {
            AppUtil.showToast("网络异常，请检查网络", false);
        }
    }

    @Override
    public void onFailure(g.b_2<RetrofitResult> retrofitCall, Throwable throwable) {
        AppUtil.showToast("网络异常，请检查网络", false);
    }
}
