/*
 * Appends one page of another user's recently read books to the activity's list. Each success
 * moves pageIndex forward and empties the list first when isRefresh is set. It then appends the
 * new books and ends the refresh and load-more states. An error shows the error view only when no
 * response or body arrived.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.OtherUserSpaceData;

import retrofit2.Response;

/**
 * 其他用户最近阅读数据回调
 */
class OtherLateReadDataCallback extends ResultCallback<OtherUserSpaceData> {

    final OtherLateReadActivity activity;

    OtherLateReadDataCallback(OtherLateReadActivity otherLateReadActivity) {
        activity = otherLateReadActivity;
    }

    @Override
    public void onSuccess(RetrofitResult<OtherUserSpaceData> result) {
        activity.errorView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
        activity.pageIndex++;
        if (activity.isRefresh) {
            activity.bookList.clear();
        }
        // Inserting at size() appends, so after a clear the list holds only this page.
        activity.bookList.addAll(activity.bookList.size(), result.getData().getBooks());
        activity.adapter.notifyDataSetChanged();
        activity.refreshLayout.refreshComplete(); //加载完成
        // First argument tells the layout the list is empty; the second, the inverse of isEndBook,
        // says whether more pages exist.
        activity.loadMoreLayout.loadMoreFinish(activity.adapter.isEmpty(), !result.getData().isEndBook()); // 设置加载更多状态
    }

    public void onError(Throwable e, Response<RetrofitResult<OtherUserSpaceData>> detail) {
        if (detail == null || detail.body() == null)
            activity.errorView.setVisibility(View.VISIBLE);
    }
}
