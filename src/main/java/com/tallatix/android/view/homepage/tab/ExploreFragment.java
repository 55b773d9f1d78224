/*
 * Explore tab: init() places a FavoriteView built with BookStoreTab.分类 into the discover_web_root
 * container and shows it, and the tab's show, hide, refresh and scroll-to-top calls are passed on
 * to that view. A string event asking for an explore refresh reloads it, and the search button
 * opens SearchBookActiviy.
 */
package com.tallatix.android.view.homepage.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.bookstore.BookStoreTab;
import com.tallatix.android.view.browser.SearchBookActiviy;
import com.tallatix.android.view.homepage.views.FavoriteView;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class ExploreFragment extends BaseTabFragment implements View.OnClickListener{
    private static final String TAG = "tadu:FragmentTabExplore";
    private FavoriteView bookListView;

    public static Fragment newInstance(){
        return new ExploreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_explore, container, false);
    }

    @Override
    public void onShow() {
        // bookListView is null until init() runs, so show or hide calls that come before the view
        // exists are ignored.
        if(bookListView != null) {
            bookListView.onShow();
        }
    }

    @Override
    public void onHide() {
        if(bookListView != null) {
            bookListView.onHide();
        }
    }

    @Override
    public void init() {
        findView(R.id.discover_search).setOnClickListener(this);
        ViewGroup webRoot = (ViewGroup) findView(R.id.discover_web_root);
        bookListView = new FavoriteView(getActivity(), BookStoreTab.分类);
        webRoot.addView(bookListView.getView());
        // Shown right away so the first display does not wait for an onShow() call from the host.
        bookListView.onShow();
    }

    @Override
    public void refresh() {
        // Guarded by the created flag rather than a null check; the flag is set only after init(),
        // when bookListView already exists.
        if(isViewCreated()) {
            bookListView.refresh();
        }
    }

    @Override
    public void scrollToTop() {
        if (isViewCreated()) {
            bookListView.scrollToTop();
        }
    }

    @Override
    public void onDestroy() {
        // super.onDestroy() unsubscribes from EventBus first, so no refresh event reaches the view
        // after it is destroyed.
        super.onDestroy();
        if(bookListView != null) {
            bookListView.destroy();
        }
    }

    @Subscribe
    public void onEventMainThread(String command) {
        // Every String posted to the default EventBus arrives here; any command other than the
        // explore refresh is ignored.
        if(TextUtils.equals("event_tab_explore_refresh", command)) {
            refresh();
            AppUtil.log(TAG, command);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.discover_search:
                TrackingEvents.trackEvent("discovery_search");
                startActivity(new Intent(getActivity(), SearchBookActiviy.class));
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
