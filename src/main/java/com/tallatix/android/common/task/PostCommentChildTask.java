/*
 * Posts a reply to an existing comment and reports the result. postCommentChild sends the request
 * and repeats it once after ensureLoggedIn on status 152. For any final status other than 100 it
 * throws a ResponseException that holds the response. On success a toast is shown and the callback
 * gets null. onError handles status 142 by showing the server message and passing the response to
 * the callback, and sends every other error to the base class.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.crash.ResponseException;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookCommentChildInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.lightnovel.R;

class PostCommentChildTask extends AsyncLoadTask {
    final AccountManager manager;
    final String bookId;
    final String commentId;
    final String parentId;
    final Activity activity;
    final CallBackInterface callback;

    PostCommentChildTask(AccountManager manager, Activity context, ApiService api, String session,
                         boolean showLoading, boolean showError, boolean allowRetry,
                         String bookId, String commentId, String parentId, Activity activity, CallBackInterface callback) {
        super(context, api, session, showLoading, showError, allowRetry);
        this.manager = manager;
        this.bookId = bookId;
        this.commentId = commentId;
        this.parentId = parentId;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        onCommentChildPosted((BookCommentChildInfo) data);
    }

    @Override
    public Object doInBackground() throws Exception {
        return postCommentChild();
    }

    public BookCommentChildInfo postCommentChild() throws Exception {
        // The request passes parentId before commentId, which is not the constructor's order.
        BookCommentChildInfo commentChildInfo = manager.http.addChildComment(bookId, parentId, commentId);
        if (commentChildInfo.getResponseInfo().getStatus() == 152) {
            manager.ensureLoggedIn();
            commentChildInfo = manager.http.addChildComment(bookId, parentId, commentId);
        }
        if (commentChildInfo.getResponseInfo().getStatus() != 100) {
            // The response travels as the exception's data so that onError can return it to the
            // callback.
            throw new ResponseException(commentChildInfo.getResponseInfo(), commentChildInfo);
        }
        return commentChildInfo;
    }

    public void onCommentChildPosted(BookCommentChildInfo data) {
        AppUtil.showToast(activity.getString(R.string.menu_book_comment_success), false);
        if (callback != null) {
            // Success passes null, whereas the 142 path in onError passes the response object.
            callback.callBack(null);
        }
    }

    @Override
    public void onError(Exception e) {
        if (e instanceof ResponseException) {
            // Only status 142 is handled here; its message is shown, and the callback, if present,
            // gets the response object.
            if (142 == ((ResponseException) e).getResponseInfo().getStatus()) {
                AppUtil.showToast(((ResponseException) e).getResponseInfo().getMessage(), true);
                if (callback != null) {
                    BookCommentChildInfo data = (BookCommentChildInfo) ((ResponseException) e).getData();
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
