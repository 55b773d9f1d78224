/*
 * Handles a server reply on BookDetailCommentActivity and branches on the action string it was
 * built with. Codes 166 and 202 turn emoticons off and open the bind-phone or upgrade limit
 * dialog. Any other code grants the action: "editview" makes the input focusable again and may
 * open the keyboard, while any other action enables and opens the emoticon panel.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.view.dialog.CommentLimitDialog;

class BookDetailCommentSendCallback implements retrofit2.Callback<RetrofitResult> {

    final BookDetailCommentActivity activity;
    final String action;

    BookDetailCommentSendCallback(BookDetailCommentActivity edit, String action) {
        this.activity = edit;
        this.action = action;
    }

    @Override
    public void onResponse(retrofit2.Call<RetrofitResult> call, retrofit2.Response<RetrofitResult> response) {
        if (response != null && response.body() != null) {
            if (response.body().getCode() == 166) {
                activity.emoticonEnabled = false;
                AppNavigator.showCommentLimitDialog(activity, CommentLimitDialog.TYPE_BIND_PHONE);
            } else if (response.body().getCode() == 202) {
                activity.emoticonEnabled = false;
                AppNavigator.showCommentLimitDialog(activity, CommentLimitDialog.TYPE_UPGRADE);
            } else {
                // "editview" is the string BookDetailCommentFocusListener passes to
                // checkCommentPermission. Any other string, such as "facebtn", takes the else
                // branch.
                if (action.equals("editview")) {
                    activity.emoticonsKeyBoard.getEditText().setFocusable(true);
                    activity.emoticonsKeyBoard.getEditText().setFocusableInTouchMode(true);
                    if (activity.emoticonsKeyBoard.getEditText().isFocusable()) {
                        if (activity.openKeyboardOnFocus) {
                            activity.emoticonsKeyBoard.openKeyboard();
                        }
                        // Clearing editBlocked stops the focus listener from making the field
                        // unfocusable on its next focus.
                        activity.editBlocked = false;
                    }
                } else {
                    // Clearing openKeyboardOnFocus keeps a later "editview" grant from opening the
                    // keyboard.
                    activity.openKeyboardOnFocus = false;
                    activity.emoticonEnabled = true;
                    activity.emoticonsKeyBoard.toggleEmoticonPanel(-1);
                }
            }
        } else {
            // A missing response or body is treated as a network error, the same as onFailure.
            AppUtil.showToast("网络异常，请检查网络", false);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<RetrofitResult> call, Throwable t) {
        AppUtil.showToast("网络异常，请检查网络", false);
    }
}
