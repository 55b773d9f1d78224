/*
 * Called for the next page; the implementer answers with loadMoreFinish on the container.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

/**
 * Asked for the next page when the list of a LoadMoreContainer reaches its end.
 */
public interface OnLoadMoreListener {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
