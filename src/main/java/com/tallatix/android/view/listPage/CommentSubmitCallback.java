/*
 * Handles a server reply on the book comment screen. Codes 166 and 202 unblock input and open the
 * bind-phone or upgrade limit dialog. For other codes the source decides: "editview" makes the
 * text field focusable again, and any other source opens the emoticon panel. A missing body or a
 * failed call shows a network toast.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.view.dialog.CommentLimitDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CommentSubmitCallback implements Callback<RetrofitResult> {
    final BookCommentActivity activity;
    /**
     * Names the control that started the request; equals is called on it, so it must be non-null
     * when a reply with a body arrives.
     */
    final String source;

    CommentSubmitCallback(BookCommentActivity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void onResponse(Call<RetrofitResult> call, Response<RetrofitResult> response) {
        if (response != null && response.body() != null) {
            if (response.body().getCode() == 166) {
                activity.blockInput = false;
                AppNavigator.showCommentLimitDialog(activity, CommentLimitDialog.TYPE_BIND_PHONE);
            } else if (response.body().getCode() == 202) {
                activity.blockInput = false;
                AppNavigator.showCommentLimitDialog(activity, CommentLimitDialog.TYPE_UPGRADE);
            } else if (source.equals("editview")) {
                activity.inputBar.getEditText().setFocusable(true);
                activity.inputBar.getEditText().setFocusableInTouchMode(true);
                // This check follows the setFocusable call just above. pendingPost decides only
                // whether the keyboard opens, and skipFocusHide is cleared inside this branch
                // either way.
                if (activity.inputBar.getEditText().isFocusable()) {
                    if (activity.pendingPost) {
                        activity.inputBar.openKeyboard();
                    }
                    activity.skipFocusHide = false;
                }
            } else {
                // Any other source clears pendingPost, blocks input and opens the emoticon panel
                // (key -1).
                activity.pendingPost = false;
                activity.blockInput = true;
                activity.inputBar.toggleEmoticonPanel(-1);
            }
        } else {
            AppUtil.showToast("网络异常，请检查网络", false);
        }
    }

    @Override
    public void onFailure(Call<RetrofitResult> call, Throwable t) {
        AppUtil.showToast("网络异常，请检查网络", false);
    }
}
