/*
 * A SwipeRefreshLayout whose only addition is refreshComplete, which hides the spinning indicator
 * through setRefreshing(false); the two constructors pass straight through, for creation in code
 * and for inflation from XML.
 */
package com.tallatix.android.view.listPage.customControls;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新的外框：拉下时通知 OnRefreshListener，数据回来后由回调调用 refreshComplete() 收起。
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
