/*
 * Handles one comment-page response for BookCommentFragment, updating the fragment, its adapter
 * and the host activity. Success hides the status view, marks the fragment loaded and gives the
 * book data to the activity. It then appends or replaces rows depending on isRefreshing, or shows
 * the empty status when no comments came back. Errors are reported at the first level that
 * applies, and over ends the load-more cycle depending on whether the response marked the list as
 * finished.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.text.TextUtils;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.BookCommData;
import com.tallatix.android.model.json.result.CommentInfo;
import com.tallatix.lightnovel.R;

import java.util.List;

class CommentLoadCallback extends ResultCallback<BookCommData> {
    final BookCommentFragment fragment;
    private BookCommData bookData;

    CommentLoadCallback(BookCommentFragment bookCommentFragment) {
        fragment = bookCommentFragment;
    }

    @Override
    public void onSuccess(RetrofitResult<BookCommData> bookCommDataRetrofitResult) {
        fragment.commentActivity.setViewState(1);
        fragment.updateStatus(BookCommentFragment.STATE_HIDDEN);
        // Setting isLoaded stops later lazy loads from fetching again; clearing firstRequest and
        // isFirstLoad sends later failures to toasts.
        fragment.isLoaded = true;
        fragment.commentActivity.firstRequest = false;
        fragment.isFirstLoad = false;
        bookData = bookCommDataRetrofitResult.getData();
        if (bookData != null) {
            fragment.commentActivity.bookCommData = bookData;
            fragment.commentActivity.setBookInfo(bookData.getBookInfo());
            List<CommentInfo> contentList = bookData.getCommentList();
            // Rows are added to fragment.comments in both cases, because refresh has already
            // emptied it.
            if (contentList != null && contentList.size() > 0) {
                fragment.comments.addAll(contentList);
                if (fragment.isRefreshing) {
                    fragment.adapter.setComments(contentList);
                } else {
                    fragment.adapter.appendComments(contentList);
                }
            } else {
                // An empty hot tab (index 0) is also reported to the activity.
                if (fragment.index == 0) {
                    fragment.commentActivity.updateEmptyState(1);
                }
                fragment.updateStatus(BookCommentFragment.STATE_EMPTY);
            }
        }
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<BookCommData>> retrofitResponse) {
        // Failures go to the activity state while it has had no success, and then to the
        // fragment's error status until the fragment's own first success. After that they become a
        // toast with the response message, a generic reload string, or a network notice when
        // offline.
        if (fragment.commentActivity.firstRequest) {
            fragment.commentActivity.setViewState(0);
        } else if (fragment.isFirstLoad) {
            fragment.updateStatus(BookCommentFragment.STATE_ERROR);
        } else  if (AppUtil.getNetworkInfo().isConnectToNetwork()) {
            if (retrofitResponse != null && retrofitResponse.body() != null && !TextUtils.isEmpty(retrofitResponse.body().getMessage())) {
                AppUtil.showToast(retrofitResponse.body().getMessage(), false);
            } else {
                AppUtil.showToast(fragment.getString(R.string.error_reload), false);
            }
        } else {
            AppUtil.showToast("网络异常，请检查网络！", false);
        }
    }

    @Override
    public void over() {
        super.over();
        fragment.commentActivity.dismissLoading();
        // bookData stays null after an error or an empty body, which keeps load-more enabled;
        // isEnd disables load-more and hides the adapter's divider.
        if (bookData != null && bookData.isEnd()) {
            fragment.adapter.setShowDivider(false);
            fragment.loadMoreContainer.loadMoreFinish(fragment.adapter.isEmpty(), false);
        } else {
            fragment.loadMoreContainer.loadMoreFinish(fragment.adapter.isEmpty(), true);
        }
    }
}
