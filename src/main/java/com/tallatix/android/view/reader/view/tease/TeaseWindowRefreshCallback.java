/*
 * Handles a further page of comments for an open window: it appends the page to the adapter and
 * tells the load-more container whether more exist. On error it shows a message the same way the
 * first-page load does. It still finishes the load with "more" set to true, so another load can be
 * tried.
 */
package com.tallatix.android.view.reader.view.tease;

import android.text.TextUtils;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.TeaseWindowResult;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;

final class TeaseWindowRefreshCallback extends ResultCallback<TeaseWindowResult> {

    final TeaseWindowAdapter adapter;
    final LoadMoreListViewContainer loadMoreContainer;


    TeaseWindowRefreshCallback(TeaseWindowAdapter adapter1 , LoadMoreListViewContainer loadMoreListViewContainer) {
        adapter = adapter1;
        loadMoreContainer = loadMoreListViewContainer;

    }

    @Override
    public void onSuccess(RetrofitResult<TeaseWindowResult> result) {
        adapter.addComments(result.getData().getTuCaos());
        adapter.setSelectedPosition(result.getData().getUserId());
        // The first argument tells the container whether the list is still empty after the append.
        // When the server reports no more pages, the footer state is also set to 0.
        loadMoreContainer.loadMoreFinish(adapter.isEmpty(), result.getData().isHaveMore());
        if (!result.getData().isHaveMore())
            loadMoreContainer.setFooterState(0);
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<TeaseWindowResult>> response) {
        if (response != null) {
            String message = response.body().getMessage();
            AppUtil.showToast(TextUtils.isEmpty(message) ? "数据获取失败，请稍后重试" : message, false);
        } else {
            AppUtil.showToast("网络异常，请检查网络", false);
        }
        loadMoreContainer.loadMoreFinish(adapter.isEmpty(), true);
    }
}
