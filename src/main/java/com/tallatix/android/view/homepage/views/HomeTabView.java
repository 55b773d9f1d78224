package com.tallatix.android.view.homepage.views;

import android.view.View;

/**
 * Base for home tab pages; subclasses inflate their root into view, and the host calls onShow and
 * onHide as the tab gains or loses focus.
 */
public abstract class HomeTabView {

    /**
     * 标准View
     */
    View view;

    /**
     * 初始化并创建View对象
     */
    public abstract void initView();

    /**
     * view show use it
     */
    public abstract void onShow();

    /**
     * view hide use it
     */
    public abstract void onHide();

    public abstract View getView();

    /**
     * refresh view
     */
    public abstract void refresh();
    /**
     * scroll view to top
     */
    public abstract void scrollToTop();

    /**
     * Called when the host tears the tab down; implementations must stop any pending posted work
     * here.
     */
    public abstract void destroy();
}
