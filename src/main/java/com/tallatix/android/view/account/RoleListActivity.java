/*
 * Lists the role pictures of one category in a two-column grid; the category arrives as a
 * serialized RoleTribeData.RoleCategorys under the extra key rolecategroy. loadRoles requests the
 * current page with a RoleListCallback bound to this activity. The page counter, the end and
 * loading flags, lastVisibleItem and roleList are package-visible and shared with the scroll
 * listener, the item click listener and the callback, each built with this activity.
 * Pull-to-refresh resets page to 1 before loading.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.RoleApi;
import com.tallatix.android.model.json.RoleDetailData;
import com.tallatix.android.model.json.result.RoleTribeData;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.adapter.RoleListAdapter;
import com.tallatix.android.view.customControls.pulltorefresh.RefreshLayout;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一分类的角色图：两列网格，下拉刷新，滑到底再取下一页。
 */
public class RoleListActivity extends BaseActivity {

    View loadingView;
    View errorView;
    /**
     * Pages are numbered from 1; the first load and every refresh request page 1.
     */
    int page = 1;
    boolean isEnd;
    boolean isLoading;
    boolean isLoadingMore;
    boolean isRefreshing;
    int lastVisibleItem;
    GridLayoutManager layoutManager;
    RoleListAdapter roleAdapter;
    /**
     * Handed to RoleListAdapter at creation, so the grid only sees new items if this same list is
     * changed in place rather than replaced.
     */
    List<RoleDetailData> roleList = new ArrayList<>();
    RefreshLayout refreshLayout;
    RoleTribeData.RoleCategorys category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_list);
        // Null when the extra is missing, in which case loadRoles asks for category id 0.
        category = (RoleTribeData.RoleCategorys) getIntent().getSerializableExtra("rolecategroy");
        loadingView = findViewById(R.id.role_list_loading);
        errorView = findViewById(R.id.role_list_error);
        refreshLayout = (RefreshLayout) findViewById(R.id.role_list_refresh);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.role_list_recycler);
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        roleAdapter = new RoleListAdapter(this, roleList);
        roleAdapter.setOnRoleSelectedListener(new RoleListItemClickListener(this));
        recyclerView.setAdapter(roleAdapter);
        recyclerView.addOnScrollListener(new RoleListScrollListener(this));
        findViewById(R.id.role_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRoles();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isRefreshing marks this load as a refresh, and page is reset so the list starts
                // again from the first page.
                isRefreshing = true;
                page = 1;
                loadRoles();
            }
        });
        loadRoles();
    }

    /** 取第 page 页 */
    void loadRoles() {
        isLoading = true;
        errorView.setVisibility(View.GONE);
        // The category id and page are read when the call is made, so page has to be advanced
        // before loadRoles is called for the next page.
        new SessionDialogHelper().buildRequest(null).create(RoleApi.class)
                .getRolePics(category == null ? 0 : category.getId(), page)
                .enqueue(new RoleListCallback(this));
    }
}
