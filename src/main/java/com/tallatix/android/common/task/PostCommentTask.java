/*
 * Posts a comment on a book and reports the result. postComment sends it and repeats the request
 * once after ensureLoggedIn on status 152. When the final status is not 100 it throws a
 * ResponseException carrying the response. On success a toast is shown and the callback receives
 * null. onError handles status 142 by showing the server message and giving the callback the
 * response object, and passes every other failure to the base error handling.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.crash.ResponseException;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookCommentInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.lightnovel.R;

class PostCommentTask extends AsyncLoadTask {
    final AccountManager manager;
    final String bookId;
    final String commentId;
    final Activity activity;
    final CallBackInterface callback;

    PostCommentTask(AccountManager manager, Activity context, ApiService api, String session,
                    boolean showLoading, boolean showError, boolean allowRetry,
                    String bookId, String commentId, Activity activity, CallBackInterface callback) {
        super(context, api, session, showLoading, showError, allowRetry);
        this.manager = manager;
        this.bookId = bookId;
        this.commentId = commentId;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        onCommentPosted((BookCommentInfo) data);
    }

    @Override
    public Object doInBackground() throws Exception {
        return postComment();
    }

    public BookCommentInfo postComment() throws Exception {
        BookCommentInfo commentInfo = manager.http.addComment(bookId, commentId);
        // Only one retry is made; a second 152 reaches the status check below and throws.
        if (commentInfo.getResponseInfo().getStatus() == 152) {
            manager.ensureLoggedIn();
            commentInfo = manager.http.addComment(bookId, commentId);
        }
        if (commentInfo.getResponseInfo().getStatus() != 100) {
            // Attaching the response as the exception's data lets onError recover it in the 142
            // case.
            throw new ResponseException(commentInfo.getResponseInfo(), commentInfo);
        }
        return commentInfo;
    }

    public void onCommentPosted(BookCommentInfo data) {
        AppUtil.showToast(activity.getString(R.string.menu_book_comment_success), false);
        if (callback != null) {
            // Success passes null, whereas the 142 path in onError passes the response.
            callback.callBack(null);
        }
    }

    @Override
    public void onError(Exception e) {
        if (e instanceof ResponseException) {
            if (142 == ((ResponseException) e).getResponseInfo().getStatus()) {
                AppUtil.showToast(((ResponseException) e).getResponseInfo().getMessage(), true);
                BookCommentInfo data = (BookCommentInfo) ((ResponseException) e).getData();
                if (callback != null) {
                    callback.callBack(data);
                }
            } else {
                super.onError(e);
            }
        } else {
            super.onError(e);
        }
    }
}
