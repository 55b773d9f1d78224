/*
 * Base class for the task tab pages. It routes the framework callbacks through alias methods so
 * each subclass can override whichever name it uses. onCreateView goes to createView and then to
 * onCreateView(), and onViewCreated goes to setupList and then to onViewCreated(). A load request
 * (loadTasks, lazyLoad or reload) reaches requestTasks and then loadData, but only once rootView
 * exists. When the page is not visible, the request is parked in pendingLoad, and
 * setUserVisibleHint runs it when the page is shown. Red dot updates go through notifyTaskChanged
 * to the hosting TaskActivity.
 */
package com.tallatix.android.view.account.space;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallatix.android.view.TrackedFragment;
import com.tallatix.android.view.account.TaskActivity;

/**
 * 任务页（每日、成长、每周）的基类：建好视图后请求任务列表；不可见的页面等到翻到它时再请求。
 * 三个子类对同一步骤用了不同的名字，这里都接上。
 */
public abstract class BaseTaskFragment extends TrackedFragment {

    View rootView;
    Activity activity;
    /** 视图已建好 / 数据已载入的标志，各子类各用其一 */
    boolean loaded;
    boolean prepared;
    boolean created;
    boolean dataLoaded;
    /** 成长任务：有一行正在收起时不接受领取 */
    boolean animating;
    /** 页面不可见时要求的加载，等翻到它时再做 */
    private boolean pendingLoad;

    /** 标签上的标题 */
    public abstract CharSequence getTitle();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    /** 建视图 */
    public View createView() {
        return onCreateView();
    }

    public View onCreateView() {
        // The base version returns rootView as it is. rootView is never assigned here, so a
        // subclass must set it or override this, or the page has no view.
        return rootView;
    }

    /** 视图建好后设置列表 */
    public void setupList() {
        onViewCreated();
    }

    public void onViewCreated() {
    }

    /** 请求任务列表 */
    public void requestTasks() {
        loadData();
    }

    public void loadData() {
    }

    /**
     * 页面可见时请求任务列表，不可见时记下，翻到它时再请求；force 时不论是否可见
     */
    public void loadTasks(boolean force) {
        // A request made before the view exists is dropped entirely. It is not marked pending
        // either, so a later request is needed once the view is built.
        if (rootView == null)
            return;
        // With force the request runs even on a hidden page. Otherwise it runs only when the user
        // visible hint is true.
        if (force || getUserVisibleHint()) {
            pendingLoad = false;
            requestTasks();
        } else {
            pendingLoad = true;
        }
    }

    public void lazyLoad(boolean force) {
        loadTasks(force);
    }

    public void reload(boolean force) {
        loadTasks(force);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The deferred request runs once, on the first time the page becomes visible with a view.
        // The flag is cleared first, so later visibility changes do not repeat it.
        if (isVisibleToUser && pendingLoad && rootView != null) {
            pendingLoad = false;
            requestTasks();
        }
    }

    /** 标签 tab 上的红点：有可领取的奖励时显示 */
    public void notifyTaskChanged(int tab, boolean show) {
        // When the attached activity is not a TaskActivity, or onAttach has not run yet and
        // activity is null, no dot is changed.
        if (activity instanceof TaskActivity)
            ((TaskActivity) activity).showRedDot(tab, show);
    }

    public void showRedDot(int tab, boolean show) {
        notifyTaskChanged(tab, show);
    }
}
