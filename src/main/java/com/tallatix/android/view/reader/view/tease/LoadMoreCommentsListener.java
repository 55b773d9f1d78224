/*
 * Connects the load-more list container to TeaseUtils.loadMoreComments, so the next page of
 * comments can be fetched and appended. The marker, adapter and list container it passes are the
 * ones captured at construction.
 */
package com.tallatix.android.view.reader.view.tease;

import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.OnLoadMoreListener;
import com.tallatix.android.view.reader.view.marker.MarkerBase;

final class LoadMoreCommentsListener implements OnLoadMoreListener {

    final MarkerBase host;
    final TeaseWindowAdapter adapter;
    final LoadMoreListViewContainer container;

    LoadMoreCommentsListener(MarkerBase marker, TeaseWindowAdapter adapter1 , LoadMoreListViewContainer l) {
        host = marker;
        adapter = adapter1;
        container = l;
    }

    @Override
    public void onLoadMore(LoadMoreContainer e) {
        TeaseUtils.loadMoreComments(host, adapter, container);
    }
}
