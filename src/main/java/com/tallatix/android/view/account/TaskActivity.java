/*
 * Runs the task center in two phases. loadTabs puts the status view into its loading state and
 * requests the tab info through TaskApi, with a TaskTagCallback bound to this activity. initTabs
 * then builds the three pages once, moves to the default tab in showTab, and sets a red dot on
 * each tab listed in unfinishedTaskTabs. Tab clicks and page swipes stay in step: a click moves
 * the pager, and the page listener marks the matching tab as selected. The status view's button
 * repeats loadTabs.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.TaskApi;
import com.tallatix.android.model.json.TaskBean;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.space.BaseTaskFragment;
import com.tallatix.android.view.account.space.TaskFragment;
import com.tallatix.android.view.account.space.TaskGrowthFragment;
import com.tallatix.android.view.account.space.WeeklyTaskFragment;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.lightnovel.R;

import java.util.List;

/**
 * 任务中心：成长任务、每日任务、每周任务三个标签（标签序号 0、1、2 与各页红点的序号一致）。
 * 先取标签信息（默认显示哪个、哪些有未完成的任务），再建标签页。
 */
public class TaskActivity extends BaseActivity {

    /** 默认显示的标签 */
    int showTab = 1;
    /** 有未完成任务的标签 */
    List<Integer> unfinishedTaskTabs;
    TDStatusView loadingLayout;
    ViewPager pager;
    /**
     * Indexes 0 to 2 line up with tabViews and dotViews, so one index addresses a page, its label
     * and its dot.
     */
    final BaseTaskFragment[] fragments = new BaseTaskFragment[3];
    final TextView[] tabViews = new TextView[3];
    final View[] dotViews = new View[3];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        findViewById(R.id.task_back).setOnClickListener(new TaskBackClickListener(this));
        loadingLayout = (TDStatusView) findViewById(R.id.task_loading);
        pager = (ViewPager) findViewById(R.id.task_pager);
        tabViews[0] = (TextView) findViewById(R.id.task_tab_0);
        tabViews[1] = (TextView) findViewById(R.id.task_tab_1);
        tabViews[2] = (TextView) findViewById(R.id.task_tab_2);
        dotViews[0] = findViewById(R.id.task_dot_0);
        dotViews[1] = findViewById(R.id.task_dot_1);
        dotViews[2] = findViewById(R.id.task_dot_2);
        loadingLayout.setOnButtonClickListener(new TDStatusView.OnButtonClickListener() {
            @Override
            public void onButtonClick(int state, boolean button) {
                loadTabs();
            }
        });
        loadTabs();
    }

    /** 取标签信息，回来后由 TaskTagCallback 调 initTabs */
    void loadTabs() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setState(TDStatusView.STATE_LOADING);
        new SessionDialogHelper().buildRequest(new TaskBean()).create(TaskApi.class)
                .getTaskTab().enqueue(new TaskTagCallback(this));
    }

    /** 建三个标签页，翻到默认的那个，给有未完成任务的标签加红点 */
    public void initTabs() {
        loadingLayout.setVisibility(View.GONE);
        // Pages are built only on the first call. A later reload reuses them and only reapplies
        // the default tab and the dots.
        if (fragments[0] == null) {
            fragments[0] = new TaskGrowthFragment();
            fragments[1] = new TaskFragment();
            fragments[2] = new WeeklyTaskFragment();
            // A limit of 2 keeps all three pages alive, because no page is ever more than two
            // positions away from the current one.
            pager.setOffscreenPageLimit(2);
            pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments[position];
                }

                @Override
                public int getCount() {
                    return fragments.length;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    // The pager title and the tab label both come from the fragment's getTitle.
                    return fragments[position].getTitle();
                }
            });
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                }
            });
            for (int i = 0; i < tabViews.length; i++) {
                // Copied into a final local so each listener keeps its own index rather than the
                // loop variable.
                final int index = i;
                tabViews[i].setText(fragments[i].getTitle());
                tabViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
            }
        }
        // Out-of-range values fall back to tab 1; for example, showTab 5 or -1 opens tab 1.
        int tab = showTab >= 0 && showTab < fragments.length ? showTab : 1;
        pager.setCurrentItem(tab, false);
        // Called directly because setCurrentItem fires onPageSelected only when the page actually
        // changes, and on a reload the pager may already be on this tab.
        selectTab(tab);
        // Every dot is set on each call, so dots from an earlier load are cleared when their tab
        // is no longer listed. A null list hides all three.
        for (int i = 0; i < dotViews.length; i++)
            showRedDot(i, unfinishedTaskTabs != null && unfinishedTaskTabs.contains(i));
    }

    void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++)
            tabViews[i].setSelected(i == position);
    }

    /** 标签上的红点 */
    public void showRedDot(int tab, boolean show) {
        // Tab indexes outside 0 to 2 are ignored.
        if (tab >= 0 && tab < dotViews.length)
            dotViews[tab].setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
