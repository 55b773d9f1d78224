/*
 * A SwipeRefreshLayout with a refreshComplete method. It hides the refresh spinner by setting
 * refreshing to false and should be called once the refreshed data has arrived.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新的外层：下拉时通知监听者刷新，数据回来后由 refreshComplete 收起刷新圈。
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshComplete() {
        setRefreshing(false);
    }
}
