/*
 * Shows this week's check-in grid from one server result. loadWeekData requests it, and
 * showWeekData draws it into seven day cells, a count line, a fill-in tip and the gift button.
 * Filling a missed day or receiving the gift patches the held weekData and updates the screen, and
 * a fill also requests the week again. A connectivity receiver is registered in onCreate and must
 * be unregistered in onDestroy.
 */
package com.tallatix.android.view.account;

import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.CheckInFillCheckBean;
import com.tallatix.android.model.json.CheckInGetGiftBean;
import com.tallatix.android.model.json.CheckInWeekDataBean;
import com.tallatix.android.model.json.result.CheckInResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.CheckInRewardDialog;
import com.tallatix.lightnovel.R;

import java.util.Calendar;

/**
 * 每日签到：打开时取本周签到情况（服务器同时记下今天的签到，刚签上时弹出奖励），
 * 漏签的日子可以花塔豆补签，本周签满后可领礼包。网络恢复时重新取。
 */
public class CheckInActivity extends BaseActivity {

    /** 签到奖励框关闭时的回调 */
    public interface CheckInDismissCallback {
        void onDismiss();
    }

    /** 签到状态 */
    static final int DAY_SIGNED = 1;
    /**
     * Any status other than DAY_SIGNED or DAY_MISSED is drawn as an upcoming day that shows its
     * reward amount.
     */
    static final int DAY_MISSED = 2;
    /** 礼包状态：2 可领，3 已领 */
    static final int GIFT_AVAILABLE = 2;
    /**
     * Any other gift state leaves the button enabled, so a tap makes getGift explain the rule
     * instead of doing nothing.
     */
    static final int GIFT_RECEIVED = 3;

    static final String[] WEEK_DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    boolean loading;
    CheckInResult weekData;
    int giftState;
    Button giftButton;
    TextView countText;
    TextView fillTipText;
    /**
     * Index 0 is Monday and index 6 is Sunday, matching weekDayNum minus one.
     */
    final TextView[] dayViews = new TextView[7];
    NetworkChangeReceiver networkReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        countText = (TextView) findViewById(R.id.checkin_count);
        fillTipText = (TextView) findViewById(R.id.checkin_fill_tip);
        giftButton = (Button) findViewById(R.id.checkin_gift);
        int[] ids = {R.id.checkin_day_1, R.id.checkin_day_2, R.id.checkin_day_3, R.id.checkin_day_4,
                R.id.checkin_day_5, R.id.checkin_day_6, R.id.checkin_day_7};
        for (int i = 0; i < ids.length; i++)
            dayViews[i] = (TextView) findViewById(ids[i]);
        findViewById(R.id.checkin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGift();
            }
        });
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        loadWeekData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /** 取本周签到情况 */
    void loadWeekData() {
        loading = true;
        // The flag is set before the request goes out; the reply goes to CheckInWeekCallback.
        new AccountManager().requestBase(new CheckInWeekCallback(this), new CheckInWeekDataBean(), this, null,
                false, false, false, true);
    }

    /** 今天是星期几：周一为 1，周日为 7 */
    static int today() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7, so Monday (2) becomes 1, Saturday (7)
        // becomes 6, and Sunday is mapped to 7. The device's default time zone decides which day
        // it is.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /** 显示本周的签到，刚签上时弹出今天的奖励 */
    void showWeekData(CheckInResult data) {
        // A null result draws nothing and leaves the previous state on screen.
        if (data == null)
            return;
        countText.setText("本周已签到 " + data.getUserSignNum() + " 天");
        boolean hasMissed = false;
        if (data.getWeekBeans() != null) {
            for (final CheckInResult.WeekBean day : data.getWeekBeans()) {
                int index = day.getWeekDayNum() - 1;
                // Days outside 1 to 7 are skipped rather than indexing past the array.
                if (index < 0 || index >= dayViews.length)
                    continue;
                TextView view = dayViews[index];
                String state;
                // Each branch sets its own click listener and so replaces one from an earlier
                // draw; only missed days stay tappable.
                if (day.getStatus() == DAY_SIGNED) {
                    state = "已签";
                    view.setTextColor(Color.WHITE);
                    view.setBackgroundColor(getResources().getColor(R.color.comm_color));
                    view.setOnClickListener(null);
                } else if (day.getStatus() == DAY_MISSED) {
                    state = "补签";
                    hasMissed = true;
                    view.setTextColor(getResources().getColor(R.color.comm_color));
                    view.setBackgroundColor(Color.WHITE);
                    // day is final, so each listener sends the weekday it was built for.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fillCheckIn(day.getWeekDayNum());
                        }
                    });
                } else {
                    state = "+" + day.getNum();
                    view.setTextColor(Color.GRAY);
                    view.setBackgroundColor(Color.WHITE);
                    view.setOnClickListener(null);
                }
                view.setText(WEEK_DAYS[index] + "\n" + state);
            }
        }
        // The tip appears only when at least one drawn day is missed, and it shows lostSignTadou
        // as the cost.
        fillTipText.setText(hasMissed ? "点漏签的日子补签，每次花 " + data.getLostSignTadou() + " 塔豆" : "");
        giftState = data.getButtonStatus();
        if (giftState == GIFT_RECEIVED) {
            giftButton.setText("礼包已领取");
            giftButton.setEnabled(false);
        } else if (giftState == GIFT_AVAILABLE) {
            giftButton.setText("领取签到礼包");
            giftButton.setEnabled(true);
        } else {
            giftButton.setText("签满一周可领礼包");
            giftButton.setEnabled(true);
        }
        // The prompt is reset to 0 before the reward shows, so redrawing the same object, as
        // onFillCheckInSuccess does, does not pop the reward again.
        if (data.getMessagePrompt() == 1) {
            data.setMessagePrompt(0);
            showTodayReward(data);
        }
    }

    private void showTodayReward(CheckInResult data) {
        if (data.getWeekBeans() == null)
            return;
        for (CheckInResult.WeekBean day : data.getWeekBeans()) {
            // Matches the device's weekday against the server's list; if nothing matches, no
            // dialog is shown.
            if (day.getWeekDayNum() == today()) {
                new CheckInRewardDialog(this, day.getNum(), "塔豆", null).show();
                return;
            }
        }
    }

    /** 补签星期 day */
    void fillCheckIn(int day) {
        CheckInFillCheckBean bean = new CheckInFillCheckBean();
        bean.setWeekDayNum(day);
        new AccountManager().requestBase(new CheckInFillCallback(this, day), bean, this, "补签中...",
                true, true, false, true);
    }

    void onFillCheckInSuccess(int day) {
        AppUtil.showToast("补签成功", false);
        // The toast appears even when no week result is held; in that case nothing is patched or
        // reloaded.
        if (weekData == null)
            return;
        if (weekData.getWeekBeans() != null) {
            for (CheckInResult.WeekBean bean : weekData.getWeekBeans()) {
                if (bean.getWeekDayNum() == day)
                    bean.setStatus(DAY_SIGNED);
            }
        }
        // The local count and status are patched first, so the grid updates before the reload
        // answers.
        weekData.setUserSignNum(weekData.getUserSignNum() + 1);
        showWeekData(weekData);
        // 补满一周后礼包是否可领由服务器定，重新取一次
        loadWeekData();
    }

    void getGift() {
        // With GIFT_RECEIVED neither branch runs, so a tap does nothing.
        if (giftState == GIFT_AVAILABLE) {
            new AccountManager().requestBase(new CheckInGetGiftCallback(this), new CheckInGetGiftBean(), this,
                    "领取中...", true, true, false, true);
        } else if (giftState != GIFT_RECEIVED) {
            AppUtil.showToast("本周签满 7 天才能领取礼包哦", false);
        }
    }

    void onGiftReceived() {
        // Only the button's enabled state changes here; its label is updated on the next
        // showWeekData.
        if (weekData != null)
            weekData.setButtonStatus(GIFT_RECEIVED);
        giftButton.setEnabled(false);
    }
}
