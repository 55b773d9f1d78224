/*
 * Handles the response for one page of a comment's details and replies on
 * BookDetailCommentActivity. onSuccess stores the data on the activity and fills or extends the
 * reply list, and onError only shows toasts. over then closes pull-to-refresh and sets the
 * load-more footer from whatever commentData the activity holds. onError leaves commentData
 * untouched, so after a failure over decides from the last successful page.
 */
package com.tallatix.android.view.listPage;

import android.text.TextUtils;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.BookDetailCommentData;
import com.tallatix.android.model.json.result.CommentReplyInfo;
import com.tallatix.lightnovel.R;

import java.util.List;

class BookDetailCommentCallback extends ResultCallback<BookDetailCommentData> {

    final BookDetailCommentActivity activity;

    BookDetailCommentCallback(BookDetailCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<BookDetailCommentData> value) {
        // Status 1 is set before the data is checked, so even a null payload leaves that status.
        activity.showStatus(1);
        activity.emoticonsKeyBoard.resetKeyboard();
        activity.commentData = value.getData();
        if (activity.commentData != null) {
            activity.showCommentInfo(activity.commentData.getCommentInfo());
            List<CommentReplyInfo> lists = activity.commentData.getReplyList();
            if (lists != null) {
                // An empty page turns load-more off and uses the white background. Any reply
                // switches to the regular background.
                if (lists.size() == 0) {
                    activity.loadMoreContainer.setLoadMoreEnabled(false);
                    activity.contentLayout.setBackgroundColor(activity.getResources().getColor(R.color.comm_white));
                } else {
                    activity.loadMoreContainer.setLoadMoreEnabled(true);
                    activity.contentLayout.setBackgroundColor(activity.getResources().getColor(R.color.comm_background_color));
                }
                // isRefresh chooses between replacing the adapter's replies and appending this
                // page to them. A null reply list leaves both untouched.
                if (activity.isRefresh) {
                    activity.adapter.setComments(lists);
                } else {
                    activity.adapter.appendComments(lists);
                }
            }
        }
    }

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<BookDetailCommentData>> response) {
        if (AppUtil.getNetworkInfo().isConnectToNetwork()) {
            // When online, a failure shows the server's message, or the generic reload text if the
            // response, body or message is missing.
            if (response == null || response.body() == null || TextUtils.isEmpty(response.body().getMessage())) {
                AppUtil.showToast(activity.getString(R.string.error_reload), false);
            } else {
                AppUtil.showToast(response.body().getMessage(), false);
            }
        } else {
            AppUtil.showToast("网络异常，请检查网络！", false);
        }
    }

    @Override
    public void over() {
        super.over();
        activity.refreshLayout.refreshComplete();

        activity.loadMoreContainer.setNoDataFooterVisible(false);
        // Last page with replies: hide the final divider and finish with the second flag false.
        if (activity.commentData != null && activity.commentData.isEnd() && activity.commentData.getReplyList() != null && activity.commentData.getReplyList().size() > 0) {
            activity.adapter.setShowLastDivider(false);
            activity.loadMoreContainer.loadMoreFinish(activity.adapter.isEmpty(), false);
        } else if (activity.commentData != null && activity.commentData.getReplyList() != null && activity.commentData.getReplyList().size() == 0) {
            activity.loadMoreContainer.setNoDataFooterVisible(true);
            activity.loadMoreContainer.loadMoreFinish(true, false);
        } else {
            // Every other case, including no data at all, finishes with the second flag true.
            activity.loadMoreContainer.loadMoreFinish(activity.adapter.isEmpty(), true);
        }
    }
}
