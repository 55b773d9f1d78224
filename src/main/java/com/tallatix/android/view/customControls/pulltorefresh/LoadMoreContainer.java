/*
 * Contract between a list that loads its next page at its end and the code that fetches that page.
 * The container asks its OnLoadMoreListener for a page, and the loader must answer with
 * loadMoreFinish before another page can be asked for.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

/**
 * A list that loads its next page at its end: the handler is asked for the page, and the loader
 * reports back with loadMoreFinish.
 */
public interface LoadMoreContainer {

    void setLoadMoreHandler(OnLoadMoreListener handler);

    /**
     * With auto load the next page is asked for as soon as the end shows; otherwise only on a tap
     * on the footer.
     */
    void setAutoLoadMore(boolean autoLoadMore);

    /**
     * @param emptyResult nothing has been loaded at all
     * @param hasMore     there is a further page
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);
}
