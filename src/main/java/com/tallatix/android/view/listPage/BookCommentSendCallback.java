/*
 * Handles the server's answer to a posted book comment for BookCommentActivity. On success it
 * shows a toast and empties the activity's input bar. On failure it picks a message based on the
 * network state and the response code, and for code 142 with data it restores the returned text in
 * the editor.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CommentReplyData;
import com.tallatix.lightnovel.R;

import retrofit2.Response;

/**
 * Clears the input only on success; the rejected text is put back on code 142.
 */
class BookCommentSendCallback extends ResultCallback<CommentReplyData> {
    final BookCommentActivity activity;

    BookCommentSendCallback(BookCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<CommentReplyData> result) {
        AppUtil.showToast("评论成功", false);
        activity.inputBar.clearInput();
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<CommentReplyData>> response) {
        // With no connection the generic network toast is shown and the response is not read.
        if (AppUtil.getNetworkInfo().isConnectToNetwork()) {
            // When the response or its body is null, no message is shown at all, even while
            // online.
            if (response != null && response.body() != null) {
                // Code 142 puts the returned content back in the editor with the cursor at its
                // end.
                if (response.body().getCode() == 142 && response.body().getData() != null) {
                    // getDiscordContent is read twice, once for the text and once for the cursor
                    // index. Both reads must return the same string for the selection to stay in
                    // range.
                    activity.inputBar.getEditText().setText(response.body().getData().getDiscordContent());
                    activity.inputBar.getEditText().setSelection(response.body().getData().getDiscordContent().length());
                }
                // Code 202 shows the server's message; every other code, 142 included, shows the
                // generic reload text.
                if (response.body().getCode() == 202) {
                    AppUtil.showToast(response.body().getMessage(), false);
                } else {
                    AppUtil.showToast(activity.getString(R.string.error_reload), false);
                }
            }
        } else {
            AppUtil.showToast("网络异常，请检查网络！", false);
        }
    }
}
