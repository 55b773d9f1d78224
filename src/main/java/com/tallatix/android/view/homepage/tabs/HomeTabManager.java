/*
 * Drives the four home-screen tabs and the start-up chores of the home activity. Tab clicks come
 * in through selectTab, which hides every tagged tab fragment, then shows or creates the chosen
 * one in a single transaction and tells the host which index is selected. setCurrentTab then fires
 * onHide and onShow on the fragments. The activity passed in must also implement HomeTabHost,
 * because the constructor casts it. Other methods handle version-upgrade checks, guide and gift
 * dialogs, push alias binding, a background cloud backup, and a back-press path that ends with a
 * backup and a cleared session.
 */
package com.tallatix.android.view.homepage.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.popup.ListenerRegistry;
import com.tallatix.android.common.popup.NoviceGiftDialog;
import com.tallatix.android.common.popup.RecommendGuideDialog;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.json.result.CheckInGiftResult;
import com.tallatix.android.view.homepage.tab.BaseTabFragment;
import com.tallatix.android.view.homepage.tab.ExploreFragment;
import com.tallatix.android.view.homepage.tab.FollowFragment;
import com.tallatix.android.view.homepage.tab.MineTabFragment;
import com.tallatix.android.view.homepage.tab.RecommendTabFragment;
import com.tallatix.lightnovel.R;
import com.umeng.message.PushAgent;

public class HomeTabManager implements ListenerRegistry.LifecycleListener {

    /**
     * These indexes go to HomeTabHost.selectTab and are mapped to fragment tags by getTabTag. They
     * are separate from the view ids that selectTab switches on.
     */
    public static final int TAB_FOLLOW = 0;
    public static final int TAB_RECOMMEND = 1;
    public static final int TAB_EXPLORE = 2;
    public static final int TAB_MY = 3;

    /**
     * These tags let the fragment manager find each tab again, so an existing fragment is shown
     * rather than added a second time.
     */
    private static final String TAG_FOLLOW = "tag_follow";
    private static final String TAG_RECOMMEND = "tag_recommend";
    private static final String TAG_EXPLORE = "tag_explore";
    private static final String TAG_MY = "tag_my";

    /**
     * Package-visible so the callbacks in this package can start activities and send requests with
     * it.
     */
    FragmentActivity activity;
    private HomeTabHost host;
    private BaseTabFragment currentTab;
    private BaseTabFragment previousTab;
    private PushAgent pushAgent;
    /**
     * Dialogs registered here are attached to this manager and notified when onDestroy runs.
     */
    private ListenerRegistry listenerRegistry = new ListenerRegistry();
    /**
     * Holds the time of the last back press that showed the exit toast. Its value starts at 0, so
     * the first press always toasts.
     */
    private long lastBackPressTime = 0;

    public HomeTabManager(FragmentActivity activity) {
        this.activity = activity;
        this.host = (HomeTabHost) activity;
    }

    /**
     * Records the previous tab before replacing it. It then fires onHide on the previous tab and
     * onShow on the new one, each only when that fragment reports its view as created. Passing the
     * same fragment twice hides it and then shows it.
     */
    public void setCurrentTab(BaseTabFragment fragment) {
        previousTab = currentTab;
        currentTab = fragment;
        if (previousTab != null && previousTab.isViewCreated())
            previousTab.onHide();
        if (currentTab != null && currentTab.isViewCreated())
            currentTab.onShow();
    }

    /**
     * Marks the follow index on the host and adds a follow fragment if none is tagged yet. The
     * transaction is committed even when nothing was added, and currentTab is not updated here.
     */
    public void initFollowTab() {
        host.selectTab(TAB_FOLLOW);
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment currentFragment = fm.findFragmentByTag(TAG_FOLLOW);
        if (currentFragment == null) {
            currentFragment = new FollowFragment();
            transaction.add(R.id.fragment_root, currentFragment, TAG_FOLLOW);
        }
        transaction.commit();
    }

    /**
     * tabId is the view id of a tab button, not one of the TAB_ constants. All four tagged
     * fragments are hidden first, then only the matching one is shown or added, so one tab is
     * visible after the commit. An id that matches no case leaves all four hidden and changes
     * neither the host nor currentTab.
     */
    public void selectTab(int tabId) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Fragment followFragment = fm.findFragmentByTag(TAG_FOLLOW);
        Fragment recommendFragment = fm.findFragmentByTag(TAG_RECOMMEND);
        Fragment exploreFragment = fm.findFragmentByTag(TAG_EXPLORE);
        Fragment mineFragment = fm.findFragmentByTag(TAG_MY);

        if (followFragment != null)
            transaction.hide(followFragment);
        if (recommendFragment != null)
            transaction.hide(recommendFragment);
        if (exploreFragment != null)
            transaction.hide(exploreFragment);
        if (mineFragment != null)
            transaction.hide(mineFragment);

        BaseTabFragment fragment;
        switch (tabId) {
            // Every case follows the same pattern: set the host index, log a tracking event, then
            // reuse the tagged fragment if present or add a new one under its tag.
            case R.id.main_tab_1://关注
                host.selectTab(TAB_FOLLOW);
                TrackingEvents.trackEvent("Focus_click");
                if (followFragment == null) {
                    fragment = new FollowFragment();
                    transaction.add(R.id.fragment_root, fragment, TAG_FOLLOW);
                } else {
                    fragment = (BaseTabFragment) followFragment;
                    transaction.show(fragment);
                }
                setCurrentTab(fragment);
                break;
            case R.id.main_tab_2://推荐
                host.selectTab(TAB_RECOMMEND);
                TrackingEvents.trackEvent("Bookstore_click");
                if (recommendFragment == null) {
                    fragment = new RecommendTabFragment();
                    transaction.add(R.id.fragment_root, fragment, TAG_RECOMMEND);
                } else {
                    fragment = (BaseTabFragment) recommendFragment;
                    transaction.show(fragment);
                }
                setCurrentTab(fragment);
                break;
            case R.id.main_tab_3://探索
                host.selectTab(TAB_EXPLORE);
                TrackingEvents.trackEvent("Discovery_click");
                if (exploreFragment == null) {
                    fragment = new ExploreFragment();
                    transaction.add(R.id.fragment_root, fragment, TAG_EXPLORE);
                } else {
                    fragment = (BaseTabFragment) exploreFragment;
                    transaction.show(fragment);
                }
                setCurrentTab(fragment);
                break;
            case R.id.main_tab_4://我的
                host.selectTab(TAB_MY);
                TrackingEvents.trackEvent("My_click");
                if (mineFragment == null) {
                    fragment = new MineTabFragment();
                    transaction.add(R.id.fragment_root, fragment, TAG_MY);
                } else {
                    fragment = (BaseTabFragment) mineFragment;
                    transaction.show(fragment);
                }
                setCurrentTab(fragment);
                break;
        }
        transaction.commit();
    }

    /**
     * Maps a TAB_ index to its fragment tag. Any value other than 1 to 3 falls back to the follow
     * tag, including TAB_FOLLOW itself; for example, 7 gives tag_follow.
     */
    public String getTabTag(int index) {
        String tag;
        switch (index) {
            case TAB_RECOMMEND:
                tag = TAG_RECOMMEND;
                break;
            case TAB_EXPLORE:
                tag = TAG_EXPLORE;
                break;
            case TAB_MY:
                tag = TAG_MY;
                break;
            default:
                tag = TAG_FOLLOW;
                break;
        }
        return tag;
    }

    /**
     * Calls attach with this manager, then adds the dialog to the registry that onDestroy
     * notifies.
     */
    public void registerListener(ListenerRegistry.BaseDialog dialog) {
        dialog.attach(this);
        listenerRegistry.add(dialog);
    }

    public boolean unregisterListener(ListenerRegistry.BaseDialog dialog) {
        return listenerRegistry.remove(dialog);
    }

    /**
     * An upgrade means a stored version name, read from versionName or else APPVersionName, that
     * differs from the running one. On an upgrade the user is marked as old, the version guide and
     * an account sync run, keys are migrated, and the new name is saved. When no name is stored or
     * the names match, the else path runs instead, which logs in as a guest if nobody is logged
     * in. For example, stored 2.1 with running 2.2 is an upgrade, while stored 2.2 with running
     * 2.2 is not.
     */
    public void checkVersionUpgrade() {
        //当版本升级时，需要跳转到登录界面,帮助界面,
        String oldVersionName = AppPreferences.getAppFlagString("versionName");
        if (TextUtils.isEmpty(oldVersionName)) {
            oldVersionName = AppPreferences.getAppFlagString("APPVersionName");
        }
        String newVersionName = AppUtil.getVersionName();
        if (!newVersionName.equals(oldVersionName) && !TextUtils.isEmpty(oldVersionName)) {
            System.out.println("TD" + "老用户");
            AppPreferences.setTaduTaskBoolean(AppPreferences.appendUsername("oldUser"), Boolean.valueOf(true));
            AppNavigator.checkVersionGuide();
            // LoginRedirectCallback opens the login screen when the sync reports false.
            new AccountManager().syncAccount(activity, new LoginRedirectCallback(this));
            //新版本安装后，更新版本名
            AppPreferences.setAppFlag("versionName",
                    newVersionName);
            AppPreferences.migrateTaskKeys();
            migrateWeekTime();
        } else {
            System.out.println("TD" + "新用户");
            if (!ApplicationData.instance.getApiManager().isLoggedIn())
                new AccountManager().loginAsGuest(activity, null);
        }
        //首次记录版本名
        if (TextUtils.isEmpty(oldVersionName)) {
            AppPreferences.setAppFlag("versionName",
                    newVersionName);
        }
    }

    /**
     * The first call shows the recommend guide and sets the flag. Each later call instead shows
     * the novice gift dialog when a gift is stored, starts a gift download, and checks for an app
     * update.
     */
    public void showRecommendGuide() {
        if (AppPreferences.getAppFlagBoolean("isShowRecommendGuideKey", false)) {
            CheckInGiftResult gift = CheckInGiftResult.NewUserGiftHelper.getGift();
            if (gift != null)
                host.registerListener(new NoviceGiftDialog(activity, gift));
            CheckInGiftResult.NewUserGiftHelper.downLoadGift();
            new AccountManager().checkVersionUpdate(activity, true);
        } else {
            host.registerListener(new RecommendGuideDialog(activity));
            AppPreferences.setAppFlagBoolean("isShowRecommendGuideKey", true);
        }
    }

    /**
     * Exceptions from the push-settings sync are caught and printed, so the caller carries on.
     */
    public void refreshUserData() {
        try {
            new AccountManager().syncPushSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored uploadBookUpdateInfo value that is non-empty and not "success" triggers a new
     * push-settings upload. The alias is bound only when a username exists and the push SDK
     * already has a registration id.
     */
    public void initPush() {
        String flag = AppPreferences.getAppFlagString("uploadBookUpdateInfo");
        if (flag.length() > 0 && !"success".equals(flag)) {
            new AccountManager().updatePushSettings(activity);
        }
        String userName = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
        pushAgent = PushAgent.getInstance(activity);
        //获取到Device Token可以调用
        String deviceToken = pushAgent.getRegistrationId();
        if (userName != null && userName.length() > 0 && !TextUtils.isEmpty(deviceToken)) {
            bindPushAlias(userName);
        }
    }

    /**
     * Removes a previous alias only when it differs from the new one, then adds the new alias on
     * every call. AliasAddCallback saves the alias as lastaliasname once the add succeeds, and
     * that saved value is what the next call compares against.
     */
    private void bindPushAlias(String alias) {
        String lastAlias = AppPreferences.getAppFlagString("lastaliasname");
        if (!TextUtils.isEmpty(lastAlias) && !lastAlias.equals(alias))
            pushAgent.removeAlias(lastAlias, "TADU_TDACCOUNT", new AliasRemoveCallback(this));//删除其他的别名
        pushAgent.addAlias(alias, "TADU_TDACCOUNT", new AliasAddCallback(this, alias));//添加别名
        //向极光推送设置别名
        if (!TextUtils.isEmpty(alias))
            JPushInterface.setAlias(ApplicationData.instance, 1, alias);
    }

    /**
     * Runs the backup on a new plain thread, so the caller, such as the exit path, does not wait
     * for it.
     */
    public void startCloudBackup() {
        new Thread(new CloudBackupTask(this)).start();
    }

    /**
     * 将旧键下的周起始时间重新存到新键下
     */
    private void migrateWeekTime() {
        // Runs only when an old week value exists. The new key then receives the start of the
        // current week as a long, not the old string value.
        String key = "totalTimeWeek";
        String newKey = "totalTimeWeekNew";
        String oldTime = AppPreferences.getTaduTaskString(
                AppPreferences.appendUsername(key), "");
        if (!TextUtils.isEmpty(oldTime)) {
            AppPreferences.setTaduTaskLong(AppPreferences.appendUsername(newKey),
                    Long.valueOf(AppUtil.getWeekStartTime()));
            AppPreferences.removeTaduTask(key);
        }
    }

    /**
     * These follow-tab helpers look up the fragment by tag and cast it to FollowFragment. When no
     * follow fragment exists, they return false or do nothing.
     */
    public boolean isFollowTabEditing() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG_FOLLOW);
        return fragment != null && ((FollowFragment) fragment).isEditing();
    }

    /**
     * Returns true when the follow fragment reports that it closed a menu, which onBackPressed
     * treats as handled.
     */
    public boolean collapseFollowTabMenu() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG_FOLLOW);
        return fragment != null && ((FollowFragment) fragment).collapseMenu();
    }

    /**
     * The boolean is passed straight to setEditMode, and onBackPressed passes true to leave edit
     * mode.
     */
    public void setFollowTabNormalMode(boolean normalMode) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG_FOLLOW);
        if (fragment != null)
            ((FollowFragment) fragment).setEditMode(normalMode);
    }

    public void selectFollowSubTab(int index) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG_FOLLOW);
        if (fragment != null)
            ((FollowFragment) fragment).setCurrentPage(index);
    }

    public void refreshFollowTab() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG_FOLLOW);
        if (fragment != null)
            ((FollowFragment) fragment).refreshShelf();
    }

    /**
     * Empties the registry, so a later onDestroy has no dialogs to notify.
     */
    public void clearListeners() {
        listenerRegistry.clear();
    }

    /**
     * Back press order: follow tab with its menu open only closes the menu, follow tab in edit
     * mode leaves edit mode, and otherwise any tab reaches the two-press exit.
     */
    public void onBackPressed() {
        if (host.isFollowTabSelected() && collapseFollowTabMenu()) {
            //Do nothing
        } else if (host.isFollowTabSelected() && isFollowTabEditing()) {
            host.setFollowTabNormalMode(true);
        } else if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            startCloudBackup();
            TrackingEvents.trackEvent("Exit");
            clearListeners();
            AppNavigator.clearUserSession(activity);
        } else {
            AppUtil.showToast(AppUtil.getString(R.string.exit_message, new Object[]{AppUtil.getString(R.string.app_name)}), false);
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroy() {
        // Passes the activity's destroy on to each registered dialog.
        listenerRegistry.notifyListeners();
    }
}
