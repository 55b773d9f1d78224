/*
 * Runs the personal tab. It paints the user's profile, balances, level and badge dots from a
 * cached UserInfoResult, then refreshes them from the network. onShow, init and refresh all use
 * the same order: loadUserInfoFromCache fills the userInfo field, then requestUserInfo paints it
 * at once and sends an AccountManager request. Its reply comes back through callBack, which
 * compares it with the cached copy, repaints and writes it back to the cache file. The month-pay
 * row is filled separately through requestMonthPayStatus and MonthPayCallback, and EventBus
 * messages plus preference flags drive the setting dot, the task badge and reloads.
 */
package com.tallatix.android.view.homepage.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.crash.CrashLogger;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.PaymentApi;
import com.tallatix.android.common.popup.TabmyGuideDialog;
import com.tallatix.android.common.popup.LevelUpDialog;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.UserInfoBean;
import com.tallatix.android.model.json.result.UserInfoResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.account.FavoriteActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.MySpaceActivity;
import com.tallatix.android.view.account.RankActivity;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.customControls.CircleImageView;
import com.tallatix.android.view.homepage.tabs.HomeTabHost;
import com.tallatix.android.view.setting.TaduSettingActivity;
import com.tallatix.lightnovel.R;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
@NBSInstrumented
public class MineTabFragment extends BaseTabFragment implements View.OnClickListener, CallBackInterface {

    private static final String TAG = "tadu:FragmentTabMy";
    /**
     * Last known user data, taken from the cache file or a server reply. It is not null once
     * loadUserInfoFromCache has run, because that method falls back to an empty UserInfoResult.
     * onClick reads the account, message and recharge URLs from it, and callBack reads it for the
     * level comparison.
     */
    private UserInfoResult userInfo = null;
    /**
     * Holds the request created by requestUserInfo; callBack clears it when the reply arrives.
     */
    private AccountManager userInfoRequest = null;
    private ImageView checkInIcon;
    private CircleImageView avatarView;
    private Button levelButton;
    private TextView userNameView;
    private TextView loginText;
    private View accountItem;
    private View taskItem;
    private View monthPayItem;
    private View favoriteItem;
    private View messageItem;
    private View settingItem;
    private TextView accountSubtitle;
    private TextView rechargeText;
    private ImageView messageDot;
    private ImageView settingDot;
    private View spaceItem;
    private ImageView taskBadgeView;
    private View dividerView;
    /**
     * Package-private so MonthPayCallback can write the subscription status into it. It is the
     * textViewRecharge view inside the month-pay row, not rechargeText, which belongs to the
     * account row.
     */
    TextView monthPayStatusText;

    public static Fragment newInstance() {
        return new MineTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_my, container, false);
    }

    /**
     * Fills one row of the shared menu layout. subtitle, recharge and dot act as flags: -1 hides
     * the matching view and any other value shows it. A shown subtitle starts with the
     * zero-balance text, and updateUserInfoView later overwrites it with the real balance.
     */
    private void bindMenuItem(View view, int drawable, String title, int subtitle, int recharge, int dot) {
        ImageView iconView = (ImageView) view.findViewById(R.id.imageViewIcon);
        TextView titleTextView = (TextView) view.findViewById(R.id.textViewTitle);
        TextView subtitleTextView = (TextView) view.findViewById(R.id.textViewSubTitle);
        TextView rechargeTextView = (TextView) view.findViewById(R.id.textViewRecharge);
        ImageView dotImageView = (ImageView) view.findViewById(R.id.viewDot);

        iconView.setImageResource(drawable);
        titleTextView.setText(title);
        if (-1 == subtitle) {
            subtitleTextView.setVisibility(View.GONE);
        } else {
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText("0塔豆+0塔券");
        }
        if (-1 == recharge) {
            rechargeTextView.setVisibility(View.GONE);
        } else {
            rechargeTextView.setVisibility(View.VISIBLE);
        }
        if (-1 == dot) {
            dotImageView.setVisibility(View.GONE);
        } else {
            dotImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShow() {
        // Repaints from the cache before asking the server, so the tab shows the last known data
        // while the request is pending.
        loadUserInfoFromCache();
        requestUserInfo(true);
    }

    @Override
    public void onHide() {
    }

    @Override
    public void init() {
        checkInIcon = (ImageView) rootView.findViewById(R.id.mine_checkin);
        avatarView = (CircleImageView) rootView.findViewById(R.id.mine_iconset_iv);
        levelButton = (Button) rootView.findViewById(R.id.mine_level_btn);
        userNameView = (TextView) rootView.findViewById(R.id.mine_user_name);
        loginText = (TextView) rootView.findViewById(R.id.mine_login);
        accountItem = rootView.findViewById(R.id.mine_account);
        // Only the account row shows a subtitle and a recharge link. The month-pay row reuses its
        // recharge view as a status line, and the message and setting rows get a dot that later
        // code shows or hides.
        bindMenuItem(accountItem, R.drawable.mine_account, "我的账户", 0, 0, -1);
        taskItem = rootView.findViewById(R.id.mine_task);
        bindMenuItem(taskItem, R.drawable.mine_task, "每日任务", -1, -1, -1);
        monthPayItem = rootView.findViewById(R.id.mine_monthpay);
        bindMenuItem(monthPayItem, R.drawable.mine_monthpay, "我的包月", -1, 0, -1);
        favoriteItem = rootView.findViewById(R.id.mine_comment);
        bindMenuItem(favoriteItem, R.drawable.mine_favorite, "我的书单", -1, -1, -1);
        messageItem = rootView.findViewById(R.id.mine_message);
        bindMenuItem(messageItem, R.drawable.mine_message, "我的消息", -1, -1, 0);
        settingItem = rootView.findViewById(R.id.mine_setting);
        bindMenuItem(settingItem, R.drawable.mine_setting, "设置", -1, -1, 0);
        // These are references to child views inside the rows. updateUserInfoView,
        // refreshSettingDot, setTaskBadge and MonthPayCallback write through them, so init must
        // run before any of those.
        accountSubtitle = (TextView) accountItem.findViewById(R.id.textViewSubTitle);
        rechargeText = (TextView) accountItem.findViewById(R.id.textViewRecharge);
        messageDot = (ImageView) messageItem.findViewById(R.id.viewDot);
        settingDot = (ImageView) settingItem.findViewById(R.id.viewDot);
        taskBadgeView = (ImageView) taskItem.findViewById(R.id.taskBadge);
        spaceItem = rootView.findViewById(R.id.mine_space);
        dividerView = rootView.findViewById(R.id.mine_username_login_divider);
        // The text stays 未开通 until MonthPayCallback gets a reply; a failed request leaves it
        // unchanged.
        monthPayStatusText = (TextView) monthPayItem.findViewById(R.id.textViewRecharge);
        monthPayStatusText.setText("未开通");

        // The flag is cleared right after the guide dialog is handed to the host through
        // registerListener, so each time the flag is set the guide is handed over once. The
        // activity must be a HomeTabHost for this cast.
        if (AppPreferences.getAppFlagBoolean("isShowTabMyGuideKey", false)) {
            ((HomeTabHost) activity).registerListener(new TabmyGuideDialog(activity));
            AppPreferences.setAppFlagBoolean("isShowTabMyGuideKey", false);
        }

        // Called only here, so the daily task dot is checked when the view is built and not on
        // every onShow.
        showTaskDotIfNewDay();
        loadUserInfoFromCache();
        requestUserInfo(true);
    }

    @Override
    public void refresh() {
        loadUserInfoFromCache();
        requestUserInfo(true);
    }

    @Override
    public void scrollToTop() {
    }

    /**
     * Swaps the drawable and then sets visibility. onEventMainThread calls this with false to hide
     * the badge when event_hide_task_new_icon arrives.
     */
    public void setTaskBadge(boolean enable, @DrawableRes int resid) {
        taskBadgeView.setImageResource(resid);
        taskBadgeView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts a red dot on the task row at most once per calendar day. The stored timestamp defaults
     * to -1, which is earlier than any current time, so the first run shows the dot. The timestamp
     * is saved only when the badge was hidden, so a badge that is still showing does not move the
     * stored day.
     */
    public void showTaskDotIfNewDay() {
        long userInfoTaskDotShowTime = AppPreferences.getAppFlagLong("user_info_task_dot_badge", -1l);
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(userInfoTaskDotShowTime);
        int oldYear = calendar.get(Calendar.YEAR);
        int oldday = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(currentTime);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        // Both tests are needed. A later time alone would pass several times a day, and the year
        // test covers the day of year starting again at 1. Example: last shown on day 100 and now
        // day 101 of the same year, so the dot appears and now is stored. A second call on day 101
        // fails day > oldday and does nothing.
        if (currentTime > userInfoTaskDotShowTime && (year > oldYear || day > oldday)) {
            if (taskBadgeView.getVisibility() == View.GONE) {
                setTaskBadge(true, R.drawable.red_dot);
                AppPreferences.setAppFlagLong("user_info_task_dot_badge", currentTime);
            }
        }
    }

    /**
     * Reads the object that callBack saved under UserInfoLayout_USER_INFO. When nothing comes
     * back, an empty UserInfoResult is used, so later code can call its methods without a null
     * check.
     */
    public void loadUserInfoFromCache() {
        userInfo = (UserInfoResult) FileUtil.readObject(AppConstants.DATA_FILES_DIR,
                "UserInfoLayout_USER_INFO", UserInfoResult.class);

        if (userInfo == null) {
            userInfo = new UserInfoResult();
        }
    }

    /**
     * Paints the current userInfo first. It then starts a new AccountManager request with this
     * fragment as the callback and also starts the month-pay status request.
     */
    public void requestUserInfo(boolean forceRequest) {
        updateUserInfoView(userInfo);
        userInfoRequest = new AccountManager();
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoRequest.requestBase(this, userInfoBean, null,
                null, false, false, false, true, true);
        requestMonthPayStatus();
    }

    @Override
    public Object callBack(Object object) {
        userInfoRequest = null;
        if (object instanceof UserInfoBean) {
            UserInfoBean bean = (UserInfoBean) object;
            if (bean.getData() == null) {
                CrashLogger.logError("UserInfoLayout_callBack_175:\t" + bean.getCode() + bean.getMessage());
            } else {
                UserInfoResult res = bean.getData();
                // This test needs the old cached userInfo, so it must run before the field is
                // replaced. Example: cached level 3 and reply level 4 for the same logged-in user,
                // with showGrowDialog 1, registers a LevelUpDialog showing 4. A different user, a
                // logged-out state or an unchanged level registers nothing.
                if (userInfo.isLogin() && res.isLogin()
                        && userInfo.userMap.userId == res.userMap.userId
                        && userInfo.userMap.growUpLev < res.userMap.growUpLev
                        && res.userMap.showGrowDialog == 1) {
                    ((HomeTabHost) activity).registerListener(
                            new LevelUpDialog(activity, "" + res.userMap.growUpLev));
                }
                userInfo = bean.getData();
                updateUserInfoView(userInfo);
                FileUtil.saveObject(userInfo, AppConstants.DATA_FILES_DIR,
                        "UserInfoLayout_USER_INFO");
            }
        }
        return null;
    }

    /**
     * Handles three states. Null shows the logged-out look. A guest who is not logged in gets the
     * login text, the default avatar and, when a nickname exists, that name after the 游客： prefix.
     * A logged-in user gets the level, the name and an avatar loaded by Glide, with the login text
     * hidden. For both non-null states the balance, the level text and the message dot are then
     * set.
     */
    private void updateUserInfoView(UserInfoResult userInfoResult) {
        if (userInfoResult == null) {
            loginText.setVisibility(View.VISIBLE);
            levelButton.setVisibility(View.GONE);
            accountSubtitle.setText("0塔豆+0塔券");
            messageDot.setVisibility(View.GONE);
            userNameView.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
            avatarView.setImageResource(R.drawable.mine_unlogin_icon);
        } else {
            if (!userInfoResult.isLogin()) {
                levelButton.setVisibility(View.GONE);
                loginText.setVisibility(View.VISIBLE);
                avatarView.setImageResource(R.drawable.mine_unlogin_icon);

                if (userInfoResult.userMap.nickName != null && userInfoResult.userMap.nickName.length() > 0) {
                    userNameView.setVisibility(View.VISIBLE);
                    userNameView.setText("游客：" + userInfoResult.userMap.nickName);
                    dividerView.setVisibility(View.VISIBLE);

                } else {
                    dividerView.setVisibility(View.VISIBLE);
                    userNameView.setVisibility(View.GONE);
                }
            } else {
                dividerView.setVisibility(View.VISIBLE);
                userNameView.setVisibility(View.VISIBLE);
                levelButton.setVisibility(View.VISIBLE);
                loginText.setVisibility(View.GONE);
                // dontAnimate makes Glide swap the placeholder straight to the loaded image, with
                // no transition.
                Glide.with(this)
                    .load(userInfoResult.userMap.userImage)
                    .placeholder(R.drawable.mine_login_icon)
                    .dontAnimate()
                    .into(avatarView);
                userNameView.setText(userInfoResult.userMap.nickName);
            }
            accountSubtitle.setText(userInfoResult.userMap.tadou + "塔豆+"
                    + userInfoResult.userMap.taquan + "塔券");

            levelButton.setText("Lv." + userInfoResult.userMap.growUpLev);
            // The message dot compares time strings: it shows when the current userInfo's last
            // unread time sorts after the value saved when the message row was last clicked. After
            // clearUserCache empties the saved value, any non-empty server time sorts after it, so
            // the dot shows.
            String localLastReadTime = AppPreferences.getAppFlag("lastUnreadMessageTime", "");
            if (userInfo.getLastUnreadMessageTime().compareTo(localLastReadTime) > 0) {
                messageDot.setVisibility(View.VISIBLE);
            } else {
                messageDot.setVisibility(View.GONE);
            }
        }
        // Listeners are set again on every repaint; setting the same listener replaces the
        // previous one, so repeated calls add nothing.
        bindClickListeners();
        refreshSettingDot();
    }

    /**
     * Follows the ifShowSettingDot preference. The hidden state is INVISIBLE, so the dot keeps its
     * space in the row.
     */
    private void refreshSettingDot() {
        if (AppPreferences.getAppFlagBoolean("ifShowSettingDot", false)) {
            settingDot.setVisibility(View.VISIBLE);
        } else {
            settingDot.setVisibility(View.INVISIBLE);
        }
    }

    private void bindClickListeners() {
        levelButton.setOnClickListener(this);
        checkInIcon.setOnClickListener(this);
        loginText.setOnClickListener(this);
        spaceItem.setOnClickListener(this);
        accountItem.setOnClickListener(this);
        taskItem.setOnClickListener(this);
        monthPayItem.setOnClickListener(this);
        favoriteItem.setOnClickListener(this);
        messageItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    /**
     * 清空用户相关信息
     */
    public static void clearUserCache(Context context) {
        // Writes null over the cached user file and resets the stored message time and the dot
        // flags. The setting dot then stays hidden, and the message dot returns as soon as a
        // non-empty unread time arrives from the server.
        FileUtil.saveObject(null, AppConstants.DATA_FILES_DIR,
                "UserInfoLayout_USER_INFO");
        AppPreferences.setAppFlag("lastUnreadMessageTime", "");
        AppPreferences.setAppFlag("lastMineUpdateVersion", "");
        AppPreferences.setAppFlagBoolean("ifShowSettingDot", false);
        AppPreferences.setAppFlagBoolean("ifShowUpdateDot", false);
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket every case, so a new case must not return before
        // the exit call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.mine_login:
                TrackingEvents.trackEvent("My_login");
                activity.startActivity(new Intent(activity, LoginActivity.class));
                break;
            case R.id.mine_iconset_iv:
                TrackingEvents.trackEvent("mycenter_headphoto_mycenter");
                activity.startActivity(new Intent(activity, MySpaceActivity.class));
                break;
            case R.id.mine_level_btn:
                Intent intent = new Intent(activity, RankActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.mine_account:
                TrackingEvents.trackEvent("My-account");
                // The account, message and recharge rows open web pages whose URLs come from
                // userInfo, so they use cached values until callBack replaces them.
                openUrl(userInfo.getAccountUrl());
                break;
            case R.id.mine_task:
                TrackingEvents.trackEvent("My-task");
                activity.startActivity(new Intent(activity, TaskActivity.class));
                break;
            case R.id.mine_monthpay:
                TrackingEvents.trackEvent("My_baoyue");
                AppNavigator.showSubscribeDialog((BaseActivity) getActivity());
                break;
            case R.id.mine_comment:
                TrackingEvents.trackEvent("mycenter_myfavorite");
                activity.startActivity(new Intent(activity, FavoriteActivity.class));
                break;
            case R.id.mine_message:
                TrackingEvents.trackEvent("My-message");
                openUrl(userInfo.getMessageUrl());
                // Saving the server's time marks the current messages as seen, and
                // updateUserInfoView keeps the dot hidden until a later unread time arrives.
                messageDot.setVisibility(View.INVISIBLE);
                AppPreferences.setAppFlag("lastUnreadMessageTime", userInfo.getLastUnreadMessageTime());
                break;
            case R.id.mine_setting:
                TrackingEvents.trackEvent("My_setting");
                settingDot.setVisibility(View.GONE);
                // Order matters here. The update-dot flag is raised only while the setting-dot
                // flag is still true, and that flag is cleared afterwards. Swapping the two checks
                // would mean the update-dot flag is never raised.
                if (AppPreferences.getAppFlagBoolean("ifShowSettingDot", false)) {
                    AppPreferences.setAppFlagBoolean("ifShowUpdateDot", true);
                }
                if (AppPreferences.getAppFlagBoolean("ifShowSettingDot", false)) {
                    AppPreferences.setAppFlagBoolean("ifShowSettingDot", false);
                }
                activity.startActivity(new Intent(activity, TaduSettingActivity.class));
                break;
            case R.id.mine_checkin:
                TrackingEvents.trackEvent("My_signin");
                Intent signInIntent = new Intent(activity, CheckInActivity.class);
                activity.startActivity(signInIntent);
                // Plays the check-in screen's own enter animation and no exit animation for this
                // screen.
                activity.overridePendingTransition(R.anim.anim_checkin_activity_show, 0);
                break;
            // This listener is set only on rechargeText, the recharge view of the account row.
            case R.id.textViewRecharge:
                TrackingEvents.trackEvent("My-recharge");
                openUrl(userInfo.getRechargeUrl());
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * Requires the hosting activity to be a BaseActivity.
     */
    private void openUrl(String url) {
        ((BaseActivity)activity).openWebPage(url);
    }

    /**
     * Sticky subscription on the main thread, so an EventMessage posted before this fragment
     * registered is still delivered. For id 12289 the setting dot is redrawn, and the latest
     * sticky EventMessage is removed so it is not delivered again on a later registration. Other
     * ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventMessage event) {
        switch (event.getId()) {
            case 12289:
                EventMessage stickyEvent = EventBus.getDefault().getStickyEvent(EventMessage.class);
                refreshSettingDot();
                if (stickyEvent != null) {
                    EventBus.getDefault().removeStickyEvent(stickyEvent);
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Three string events are handled. One reloads the cache and the server data, one hides
        // the task badge, and one fetches the subscription status again after a payment.
        if (TextUtils.equals("event_tab_my_refresh", event)) {
            refresh();
            AppUtil.log(TAG, event);
        } else if (TextUtils.equals("event_hide_task_new_icon", event)) {
            setTaskBadge(false, R.drawable.red_dot);
        } else if (TextUtils.equals("event_month_pay_success", event)) {
            requestMonthPayStatus();
        }
    }

    /**
     * Builds the call from a null BaseBeen through SessionDialogHelper. The reply arrives later in
     * MonthPayCallback, which sets monthPayStatusText.
     */
    public void requestMonthPayStatus() {
        (new SessionDialogHelper()).buildRequest((BaseBeen)null).create(PaymentApi.class).getMonthPaySuccess().enqueue(new MonthPayCallback(this));
    }

}
