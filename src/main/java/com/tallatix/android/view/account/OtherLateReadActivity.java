/*
 * Paged list of what another user is reading now, for the user id in the Intent. Swipe-to-refresh,
 * the error view and the first load all call refresh, which goes back to page 1 and sets
 * isRefresh. Reaching the bottom calls loadBooks for the current pageIndex.
 * OtherLateReadDataCallback receives each page and works on bookList, pageIndex and the views. Its
 * over hook clears isRefresh when the request ends.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.UserSpaceApi;
import com.tallatix.android.model.json.OtherUserLateRead;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.adapter.OtherLateReadAdapter;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.OnLoadMoreListener;
import com.tallatix.android.view.customControls.pulltorefresh.RefreshLayout;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人近期在读：分页列表，下拉刷新从第一页重新取，拉到底取下一页。
 */
public class OtherLateReadActivity extends BaseActivity {

    View errorView;
    View loadingView;
    /**
     * Read once from OtherSpaceActivity.EXTRA_USER_ID and sent with every page request.
     */
    String userId;
    /**
     * Page for the next request. This class only sets it back to 1; advancing it after a page
     * arrives is left to the callback.
     */
    int pageIndex = 1;
    /**
     * True from refresh until the request finishes. It tells the callback that the result should
     * replace bookList rather than be added to it.
     */
    boolean isRefresh;
    List<OtherUserLateRead> bookList = new ArrayList<>();
    OtherLateReadAdapter adapter;
    RefreshLayout refreshLayout;
    LoadMoreListViewContainer loadMoreLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_late_read);
        userId = getIntent().getStringExtra(OtherSpaceActivity.EXTRA_USER_ID);
        errorView = findViewById(R.id.other_late_read_error);
        loadingView = findViewById(R.id.other_late_read_loading);
        refreshLayout = (RefreshLayout) findViewById(R.id.other_late_read_refresh);
        loadMoreLayout = (LoadMoreListViewContainer) findViewById(R.id.other_late_read_load_more);
        ListView listView = (ListView) findViewById(R.id.other_late_read_list);
        adapter = new OtherLateReadAdapter(this, bookList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OtherLateReadItemClickListener(this));
        findViewById(R.id.other_late_read_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        loadMoreLayout.setLoadMoreHandler(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                loadBooks();
            }
        });
        refresh();
    }

    /** 从第一页重新取 */
    void refresh() {
        isRefresh = true;
        // Both fields are reset before loadBooks reads them, so the request asks for page 1 in
        // refresh mode.
        pageIndex = 1;
        loadBooks();
    }

    /** 取第 pageIndex 页 */
    void loadBooks() {
        // Only the error view is hidden here. The loading view is left as it was, so later pages
        // load without covering the list.
        errorView.setVisibility(View.GONE);
        new SessionDialogHelper().buildRequest(null).create(UserSpaceApi.class).getLastReading(userId, pageIndex)
                .enqueue(new OtherLateReadDataCallback(this) {
                    @Override
                    public void over() {
                        // super.over() runs first, so the callback's own finishing work still sees
                        // isRefresh as true. The flag is cleared after it, whether the request
                        // succeeded or failed.
                        super.over();
                        isRefresh = false;
                    }
                });
    }
}
