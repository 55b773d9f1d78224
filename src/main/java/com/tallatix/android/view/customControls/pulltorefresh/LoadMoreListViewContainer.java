/*
 * Finds the first ListView among the inflated children, adds a tappable text footer under it and
 * listens to its scrolling. Reaching the end of the list with auto load on, or tapping the footer,
 * runs tryLoadMore. That sets loading, shows the loading text and calls the handler. The loader
 * then calls loadMoreFinish, which clears loading, stores hasMore and picks the footer state.
 * Together, loading and hasMore allow one request at a time and stop requests after the last page.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Wraps the ListView laid out inside it: a footer under the list shows the loading state, and when
 * the end of the list shows (or the footer is tapped) the handler is asked for the next page.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer, AbsListView.OnScrollListener, View.OnClickListener {

    /** footer states */
    public static final int STATE_NO_MORE = 0;
    /**
     * STATE_HIDDEN keeps whatever text the footer had and only sets it GONE; the other three
     * states set a text and show the footer.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_WAIT = 2;
    public static final int STATE_HIDDEN = 3;

    /**
     * Stays null when no ListView child exists; then no footer or scroll listener is set up.
     */
    private ListView listView;
    private TextView footerView;
    private OnLoadMoreListener handler;
    /**
     * Read each time the no-more state is set, so setNoMoreText changes later footers but not the
     * one already showing.
     */
    private String noMoreText = "没有更多了";
    private boolean autoLoadMore = true;
    private boolean loadMoreEnabled = true;
    private boolean noDataFooterVisible;
    /**
     * True from tryLoadMore until loadMoreFinish; it blocks further requests in between.
     */
    private boolean loading;
    /**
     * Starts false, so nothing is asked for until a first loadMoreFinish reports a further page.
     */
    private boolean hasMore;

    public LoadMoreListViewContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first ListView child is used; any later ones are ignored.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
                break;
            }
        }
        // Without a ListView child the container acts as a plain LinearLayout: footerView stays
        // null and setFooterState returns at once.
        if (listView == null) {
            return;
        }
        footerView = new TextView(getContext());
        // 12 dp converted to pixels for this screen, e.g. 24 px at a density of 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        footerView.setPadding(pad, pad, pad, pad);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footerView.setTextColor(0xff999999);
        footerView.setOnClickListener(this);
        // The footer is added as not selectable, but it still counts in the totalItemCount that
        // onScroll receives.
        listView.addFooterView(footerView, null, false);
        // Replaces any scroll listener the list had before.
        listView.setOnScrollListener(this);
        setFooterState(STATE_HIDDEN);
    }

    @Override
    public void setLoadMoreHandler(OnLoadMoreListener handler) {
        this.handler = handler;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setNoMoreText(String noMoreText) {
        this.noMoreText = noMoreText;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        // Disabling hides the footer at once; enabling shows nothing until the next state change.
        if (!enabled) {
            setFooterState(STATE_HIDDEN);
        }
    }

    /**
     * Whether the footer shows the no-more text when nothing at all has been loaded.
     */
    public void setNoDataFooterVisible(boolean visible) {
        this.noDataFooterVisible = visible;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loading = false;
        this.hasMore = hasMore;
        // With nothing loaded, the footer shows the no-more text only after
        // setNoDataFooterVisible(true). With no further page it shows that text. With a further
        // page it is hidden under auto load, where the next scroll to the end asks; otherwise it
        // shows the tap prompt, e.g. loadMoreFinish(false, true) without auto load gives
        // STATE_WAIT.
        if (emptyResult) {
            setFooterState(noDataFooterVisible ? STATE_NO_MORE : STATE_HIDDEN);
        } else if (!hasMore) {
            setFooterState(STATE_NO_MORE);
        } else {
            setFooterState(autoLoadMore ? STATE_HIDDEN : STATE_WAIT);
        }
    }

    /**
     * A value outside the four states keeps the current text and makes the footer visible.
     */
    public void setFooterState(int state) {
        if (footerView == null) {
            return;
        }
        switch (state) {
            case STATE_NO_MORE:
                footerView.setText(noMoreText);
                break;
            case STATE_LOADING:
                footerView.setText("加载中...");
                break;
            case STATE_WAIT:
                footerView.setText("点击加载更多");
                break;
            default:
                break;
        }
        footerView.setVisibility(state == STATE_HIDDEN ? GONE : VISIBLE);
    }

    private void tryLoadMore() {
        // onScroll calls this on every scroll step while the end shows, so the loading flag is
        // what keeps it to one request until loadMoreFinish.
        if (loading || !hasMore || !loadMoreEnabled || handler == null) {
            return;
        }
        // Set before the handler is called, so a handler that calls loadMoreFinish from inside
        // onLoadMore still leaves loading false and the footer in its finished state.
        loading = true;
        setFooterState(STATE_LOADING);
        handler.onLoadMore(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer counts as an item, so the end shows when the last visible item is the last one.
        if (autoLoadMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // E.g. 10 rows plus the footer make 11 items; firstVisibleItem 5 with 6 visible gives
            // 5 + 6 = 11, so a load is tried.
            tryLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap loads with or without auto load, under the same guards; while hasMore is false a
        // tap does nothing.
        tryLoadMore();
    }
}
