/*
 * Receives one page of book search results for SearchBookActiviy and updates its adapters and
 * views; pageIndex is the page the request asked for.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.BookResult;

class SearchBookResultCallback extends ResultCallback<BookResult> {

    final SearchBookActiviy activity;

    final int pageIndex;

    SearchBookResultCallback(SearchBookActiviy activity, int pageIndex) {
        super();
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onSuccess(RetrofitResult<BookResult> result) {
        activity.loadingView.setVisibility(View.GONE);
        // Page 1 replaces the adapter contents and refreshes the result views; any later page is
        // appended, e.g. page 3 adds to what pages 1 and 2 loaded.
        if (pageIndex == 1) {
            activity.bookResultAdapter.reset(result.getData());
            activity.refreshResults();
        } else {
            activity.bookResultAdapter.addAll(result.getData());
        }
        // The tip shows currentTag's name, so currentTag must be set before this callback runs.
        activity.searchResultAdapter.setTip(activity.currentTag.getName());
        activity.resultListView.setVisibility(View.VISIBLE);
        activity.resultListView.onLoadComplete();
        // The state view gets whether searchResultAdapter is empty together with
        // bookResultAdapter's has-next-page flag.
        activity.pageStateView.updateState(activity.searchResultAdapter.isEmpty(), activity.bookResultAdapter.isHasNextPage());
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<BookResult>> response) {
        // The error view is shown only when there is no response or its body() is null.
        if (response == null || response.body() == null) {
            // A failed request with a body leaves the views as they were.
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }

}
