/*
 * Home screen with four bottom tab buttons. onCreate wires the buttons to this activity, registers
 * with EventBus and builds a HomeTabManager, then runs the manager's startup steps. A tap passes
 * the button's view id to the manager. selectTab, part of HomeTabHost, takes an index, records it
 * and marks the matching button. The stored index answers the is...Selected queries. String events
 * from the bus are handled on the main thread, and onDestroy undoes the registration.
 */
package com.tallatix.android.view.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tallatix.android.common.account.EventConstants;
import com.tallatix.android.common.popup.ListenerRegistry;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.homepage.tabs.HomeTabHost;
import com.tallatix.android.view.homepage.tabs.HomeTabManager;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：底部四个标签（关注、推荐、探索、我的），标签的切换、启动任务、返回键和退出交给 HomeTabManager。
 */
public class HomePageActivity extends BaseActivity implements HomeTabHost, View.OnClickListener {

    /**
     * 首页不在时为 true（还没打开或已关闭）
     */
    public static boolean isFinished = true;

    private HomeTabManager tabManager;
    /**
     * The array order gives the index selectTab uses, so main_tab_1 is 0.
     */
    private final int[] tabIds = {R.id.main_tab_1, R.id.main_tab_2, R.id.main_tab_3, R.id.main_tab_4};
    /**
     * Changed only by selectTab; isFollowTabSelected and isRecommendTabSelected compare against
     * it.
     */
    private int currentTab = HomeTabManager.TAB_FOLLOW;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        // Static, so it reflects the most recent home page created or destroyed: false here, true
        // again in onDestroy.
        isFinished = false;
        for (int id : tabIds)
            findViewById(id).setOnClickListener(this);
        // Must be matched by the unregister in onDestroy; the @Subscribe method only receives
        // events while this is registered.
        EventBus.getDefault().register(this);

        // The manager gets this activity as its host; the startup calls after it run once per
        // creation, in this order.
        tabManager = new HomeTabManager(this);
        tabManager.initFollowTab();
        tabManager.checkVersionUpgrade();
        tabManager.showRecommendGuide();
        tabManager.refreshUserData();
        tabManager.initPush();
    }

    @Override
    public void onClick(View v) {
        // Passes the tapped button's view id, not an index into tabIds.
        tabManager.selectTab(v.getId());
    }

    @Override
    public void selectTab(int index) {
        // An index outside 0..3 unselects all four buttons and still becomes currentTab.
        currentTab = index;
        for (int i = 0; i < tabIds.length; i++)
            findViewById(tabIds[i]).setSelected(i == index);
    }

    @Override
    public void selectFollowSubTab(int index) {
        tabManager.selectFollowSubTab(index);
    }

    @Override
    public void setFollowTabNormalMode(boolean normalMode) {
        tabManager.setFollowTabNormalMode(normalMode);
    }

    @Override
    public void registerListener(ListenerRegistry.BaseDialog dialog) {
        tabManager.registerListener(dialog);
    }

    @Override
    public void onExit() {
        // Backup is started before the listeners and the user session are cleared.
        tabManager.startCloudBackup();
        tabManager.clearListeners();
        AppNavigator.clearUserSession(this);
    }

    @Override
    public boolean isFollowTabSelected() {
        return currentTab == HomeTabManager.TAB_FOLLOW;
    }

    @Override
    public boolean isRecommendTabSelected() {
        return currentTab == HomeTabManager.TAB_RECOMMEND;
    }

    @Override
    public boolean isFollowTabEditing() {
        return tabManager.isFollowTabEditing();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called here, so whether back leaves the screen is up to
        // tabManager.
        tabManager.onBackPressed();
    }

    /**
     * Every String posted to the default bus reaches this method on the main thread; strings
     * matching none of the branches are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (TextUtils.equals(EventConstants.EVENT_BACKUP_DATA, event)) {
            // 打开云书架前先备份
            tabManager.startCloudBackup();
        } else if (TextUtils.equals(EventConstants.EVENT_TD_MAIN_REFRESH, event)) {
            // 账号变了：刷新书架和“我的”
            tabManager.refreshFollowTab();
            // Posts a further event so the My tab refreshes as well.
            EventBus.getDefault().post(EventConstants.EVENT_TAB_MY_REFRESH);
        } else if (TextUtils.equals(EventConstants.EVENT_TD_BOOKSHELF_REFRESH, event)) {
            // 书架上的书变了（导入、删除、加入书架）
            tabManager.refreshFollowTab();
        } else if (TextUtils.equals(EventConstants.EVENT_DIALOG_PRIVILEGE, event)) {
            // 登录后：账号有免流量天数时提示
            AppNavigator.showFreePeriodDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before tabManager.onDestroy and super, so no bus event is handled during
        // teardown.
        isFinished = true;
        EventBus.getDefault().unregister(this);
        tabManager.onDestroy();
        super.onDestroy();
    }
}
