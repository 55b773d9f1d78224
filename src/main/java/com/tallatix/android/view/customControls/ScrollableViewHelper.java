/*
 * Gives AdapterViews, ScrollViews and WebViews one way to test for top and to fling. The target
 * view comes from the ViewProvider when one is set, otherwise from setScrollableView. It is looked
 * up again on every call, so the provider can switch views between calls. isAtTop dispatches by
 * type to a per-type check, and fling2 picks a per-type fling using the SDK level read at
 * construction.
 */
package com.tallatix.android.view.customControls;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

/**
 * wrapper ListView/ScrollView/WebView 为了获取unique scrollableview and simple method unify
 * 使各个可以滑动的view的方法getScrollY()和fling()实现统一
 */
public class ScrollableViewHelper  {

    /**
     * Consulted only while viewProvider is null.
     */
    private View scrollableView; // listview scrollview webview

    private ViewProvider viewProvider;

    /**
     * Read once in the constructor; fling2 compares it with LOLLIPOP.
     */
    private int sdkVersion;


    public ScrollableViewHelper() {
        sdkVersion = Build.VERSION.SDK_INT;
    }

    public void setViewProvider(ViewProvider provider) {
        viewProvider = provider;
    }

    public void setScrollableView(View scrollableView){
        this.scrollableView = scrollableView;
    }

    private  View getScrollableView(){
        // A set provider wins even when it returns null; callers then see no view.
        return viewProvider == null ? scrollableView : viewProvider.getScrollableView();
    }

    /**
     * possible: WebView, ScrollView, AdapterView
     * Determine whether scrollableView has scrolled to top
     */
    public boolean isAtTop() {

        View scrollableView = getScrollableView();

        // A missing view counts as not at top.
        if (scrollableView == null) {
            return false;
        }

        if (scrollableView instanceof AdapterView) {
            return isAdapterViewAtTop((AdapterView) scrollableView);
        } else if(scrollableView instanceof ScrollView){
            return isScrollViewAtTop((ScrollView) scrollableView);
        } else if(scrollableView instanceof WebView){
            return isWebViewAtTop((WebView)scrollableView);
        } else {
            // Any other view type throws IllegalStateException instead of returning a default.
            throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
        }

    }


    private static  boolean isAdapterViewAtTop (AdapterView adapterView) {
        if (adapterView == null) {
            return false;
        }

        int firstVisiblePosition = adapterView.getFirstVisiblePosition();
        View child = adapterView.getChildAt(0);

        // An adapter view with no children counts as at top. Otherwise the first child must be
        // position 0 with its top at exactly 0. Example: position 0 with top -12 (partly scrolled)
        // gives false.
        if (child == null || (firstVisiblePosition == 0 && child != null && child.getTop() == 0)) {
            return true;
        } else {
            return false;
        }
    }

    //scrollview Webview 根据自身的滚动距离来判断isAtTop
    //scrollview
    private static boolean isScrollViewAtTop(ScrollView scrollView) {
        if(scrollView== null){
            return false;
        }
        // The <= also accepts negative offsets as top.
        return scrollView.getScrollY() <= 0;
    }

    //webview
    private static boolean isWebViewAtTop(WebView webView){
        if(webView == null){
            return false;
        }
        return webView.getScrollY() <= 0;
    }


    @SuppressLint("NewApi")
    public void fling2(int velocityY, int dx, int dy) {

        // A null or unsupported view matches no branch, so the call does nothing, unlike isAtTop,
        // which throws.
        View scrollableView = getScrollableView();

        //AbsListView
        if (scrollableView instanceof AbsListView) {
            AbsListView listView = (AbsListView) scrollableView;
            // From Lollipop on, AbsListView.fling uses the velocity. Earlier levels smooth-scroll
            // by the given dx, dy distance instead and ignore velocityY.
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                listView.fling(velocityY);
            } else {
                listView.smoothScrollBy(dx, dy);
            }
        } else if (scrollableView instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) scrollableView;
            scrollView.fling(velocityY);
        } else if (scrollableView instanceof WebView) {
            WebView webView = (WebView) scrollableView;
            // Vertical only; the x velocity is 0.
            webView.flingScroll(0, velocityY);
        }

    }

    /**
     * Supplies the scrollable view on demand. Once set, it overrides whatever setScrollableView
     * stored.
     */
    public interface ViewProvider {
        /**
         * @return The scrollable view
         */
        public View getScrollableView();
    }

}
