/*
 * Builds the role tribe screen: a row of hot role pictures above a two-column grid of categories.
 * loadIndex enqueues getRoleTribeIndex with a RoleTribeCallback subclass whose over() clears
 * isLoading, so no second load starts while one is in flight. showHotRoles rebuilds the hot row
 * with one ImageView per role, and selectHotRole enlarges the chosen picture and shows its name.
 * Category taps go to a RoleTribeItemClickListener and hot-role taps to a RoleTribeClickListener,
 * and both hold this activity.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.RoleApi;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.RoleDetailData;
import com.tallatix.android.model.json.result.RoleTribeData;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.adapter.RoleCategoryAdapter;
import com.tallatix.android.view.customControls.pulltorefresh.RefreshLayout;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色部落：热门角色一排，下面是角色分类；点角色看详情，点分类看该类的角色。
 */
public class RoleTribeActivity extends BaseActivity {

    View loadingView;
    View errorView;
    boolean isLoading;
    boolean isRefreshing;
    RefreshLayout refreshLayout;
    /**
     * Handed to RoleCategoryAdapter at creation, so it has to be updated in place for the grid to
     * show new categories.
     */
    List<RoleTribeData.RoleCategorys> categoryList = new ArrayList<>();
    RoleCategoryAdapter categoryAdapter;
    LinearLayout hotLayout;
    TextView hotNameText;
    List<RoleDetailData> hotRoles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_tribe);
        loadingView = findViewById(R.id.role_tribe_loading);
        errorView = findViewById(R.id.role_tribe_error);
        refreshLayout = (RefreshLayout) findViewById(R.id.role_tribe_refresh);
        hotLayout = (LinearLayout) findViewById(R.id.role_tribe_hot);
        hotNameText = (TextView) findViewById(R.id.role_tribe_hot_name);
        RecyclerView categoryView = (RecyclerView) findViewById(R.id.role_tribe_categories);
        categoryView.setLayoutManager(new GridLayoutManager(this, 2));
        // Nested scrolling is turned off so the grid moves with the surrounding layout instead of
        // scrolling on its own.
        categoryView.setNestedScrollingEnabled(false);
        categoryAdapter = new RoleCategoryAdapter(this, categoryList);
        categoryAdapter.setListener(new RoleTribeItemClickListener(this));
        categoryView.setAdapter(categoryAdapter);
        findViewById(R.id.role_tribe_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadIndex();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the load as a pull-to-refresh. If a load is already running, loadIndex
                // returns at once and the refresh starts no request.
                isRefreshing = true;
                loadIndex();
            }
        });
        loadIndex();
    }

    void loadIndex() {
        // Blocks overlapping requests from the first load, retry taps and refreshes.
        if (isLoading)
            return;
        isLoading = true;
        errorView.setVisibility(View.GONE);
        new SessionDialogHelper().buildRequest(null).create(RoleApi.class).getRoleTribeIndex()
                .enqueue(new RoleTribeCallback(this) {
                    @Override
                    public void over() {
                        // The parent's over() runs first, then the guard is released so the next
                        // loadIndex can go ahead.
                        super.over();
                        isLoading = false;
                    }
                });
    }

    /** 热门角色一排，每个角色的视图以序号为 tag */
    void showHotRoles(List<RoleDetailData> roles) {
        // A null list is treated as empty, so hotRoles is never null after this call.
        hotRoles = roles == null ? new ArrayList<RoleDetailData>() : roles;
        hotLayout.removeAllViews();
        // Each thumbnail is 90dp wide and four-thirds of that tall. For example, 270px wide gives
        // 270*4/3 = 360px tall; the multiplication happens before the integer division, which
        // keeps the result exact.
        int size = AppUtil.dpToPx(90.0F);
        for (int i = 0; i < hotRoles.size(); i++) {
            ImageView view = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size * 4 / 3);
            params.leftMargin = AppUtil.dpToPx(6.0F);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tag carries this role's position in hotRoles, which also matches its child order
            // in hotLayout.
            view.setTag(i);
            view.setContentDescription(hotRoles.get(i).getRoleName());
            Glide.with(this).load(hotRoles.get(i).getThumbnailImageView()).placeholder(R.drawable.default_book_cover).into(view);
            view.setOnClickListener(new RoleTribeClickListener(this, view, hotRoles));
            hotLayout.addView(view, params);
        }
        // The first role is selected by default, so the name label is filled whenever there is at
        // least one role.
        if (!hotRoles.isEmpty())
            selectHotRole(0);
    }

    /** 选中的热门角色放大一点，下面显示它的名字 */
    void selectHotRole(int index) {
        for (int i = 0; i < hotLayout.getChildCount(); i++) {
            View child = hotLayout.getChildAt(i);
            // Every other child is drawn at 90% scale, and only the selected index at full size.
            child.setScaleX(i == index ? 1.0f : 0.9f);
            child.setScaleY(i == index ? 1.0f : 0.9f);
        }
        // The index is bounds-checked. An out-of-range value shrinks every picture and leaves the
        // name label unchanged.
        if (hotRoles != null && index >= 0 && index < hotRoles.size())
            hotNameText.setText(hotRoles.get(index).getRoleName());
    }
}
