/*
 * Handles one page of the user's own comments for BookMyCommentActivity. onSuccess fills or
 * extends the adapter and onError shows toasts. The payload is kept in myCommentData so that over
 * can tell whether the last page was reached.
 */
package com.tallatix.android.view.listPage;

import android.text.TextUtils;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.BookMyCommentData;
import com.tallatix.android.model.json.result.CommentMyInfo;
import com.tallatix.lightnovel.R;

import java.util.List;

class BookMyCommentCallback extends ResultCallback<BookMyCommentData> {
    /**
     * Only onSuccess assigns this. After a failure, over still sees the previous page's data, or
     * null if no request has succeeded yet.
     */
    private BookMyCommentData myCommentData;
    final BookMyCommentActivity activity;

    BookMyCommentCallback(BookMyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<BookMyCommentData> value) {
        activity.showStatus(1);
        myCommentData = value.getData();
        if (myCommentData != null) {
            List<CommentMyInfo> lists = myCommentData.getMyCommentList();
            // A null or empty list switches to status 3 right after status 1 was set. A null
            // payload leaves status 1.
            if (lists != null && lists.size() > 0) {
                if (activity.isRefresh) {
                    activity.adapter.setComments(lists);
                } else {
                    activity.adapter.appendComments(lists);
                }
            } else {
                activity.showStatus(3);
            }
        }
    }

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<BookMyCommentData>> response) {
        if (AppUtil.getNetworkInfo().isConnectToNetwork()) {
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
        // The second flag is false only when the stored page reports isEnd.
        if (myCommentData != null && myCommentData.isEnd()) {
            activity.loadMoreContainer.loadMoreFinish(activity.adapter.isEmpty(), false);
        } else {
            activity.loadMoreContainer.loadMoreFinish(activity.adapter.isEmpty(), true);
        }
    }
}
