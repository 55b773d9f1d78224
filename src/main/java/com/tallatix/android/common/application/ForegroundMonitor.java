/*
 * Background thread that polls every two seconds to see whether the app's package owns the top
 * task, and keeps the foreground flags on ApplicationData in step. These flags are the fields
 * appForeground, pendingForegroundCheck and firstLaunch, which it shares with the application. On
 * each move to the foreground it tries, at most once a day per user, to claim a daily login growth
 * reward through a JSON request. On each move to the background after the first, it records a
 * "Background" tracking event. It runs in an endless loop and is started only from the main
 * process.
 */
package com.tallatix.android.common.application;

import android.app.ActivityManager;
import android.content.Context;

import com.tallatix.android.common.task.ApiService;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.model.json.RankGrowthReward;

import java.util.List;

class ForegroundMonitor extends Thread {

    /**
     * 应用
     */
    final ApplicationData application;

    /**
     * 构造函数
     *
     * @param application 父级引用
     */
    ForegroundMonitor(ApplicationData application) {
        this.application = application;
    }

    @Override
    public void run() {
        while (true) {
            try {
                // Polling interval; an interrupt is only printed, and the loop goes on to check
                // again at once.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ActivityManager activityManager = (ActivityManager) application.getSystemService
                    (Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                    .getRunningTasks(1);
            // getRunningTasks(1) returns at most the top task; the app counts as foreground only
            // if that task's top activity is in this package.
            if (!runningTaskInfos.isEmpty() && runningTaskInfos.get(0).topActivity.getPackageName()
                    .equals(application.getPackageName())) {
                application.appForeground = true;
                // pendingForegroundCheck is set true on every background poll, so the reward logic
                // below runs once per move to the foreground and not on every two-second poll.
                if (application.appForeground && application.pendingForegroundCheck) {
                    application.pendingForegroundCheck = false;
                    // 领取每日登录成长奖励
                    if (application.apiManager != null) {
                        UserInfo user = application.apiManager.getCurrentUser();
                        if (user.getUsername() != null) {
                            String username = user.getUsername();
                            // The date of the last claimed reward is stored per user under the
                            // username followed by a fixed suffix, so different accounts on one
                            // device are tracked apart.
                            String lastDateStr = AppPreferences.getAppFlagString(username + "lastLoginGetRankReward");
                            String today = AppUtil.getCurrentDate();
                            // If today's date string equals the stored one, the reward was already
                            // claimed today and no request is sent.
                            if (!today.equals(lastDateStr)) {
                                RankGrowthReward rankGrowthReward = new RankGrowthReward();
                                // Task id 7 selects the daily login reward in this request.
                                rankGrowthReward.setTask_id(7);
                                ApiService service = new ApiService();
                                try {
                                    RankGrowthReward responseInfo = (RankGrowthReward) service
                                            .requestJson(rankGrowthReward);
                                    // The date is stored only when the server answers with code
                                    // 100; any other code, a null result or an exception leaves it
                                    // unchanged, so the claim is retried on the next move to the
                                    // foreground.
                                    if (responseInfo != null && responseInfo.getCode() == 100) {
                                        AppPreferences.setAppFlag(username + "lastLoginGetRankReward", today);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Skips the background handling below while the app stays in front.
                continue;
            }
            // Every poll with the app not in front re-arms the reward check for the next move to
            // the foreground.
            application.pendingForegroundCheck = true;
            if (application.appForeground && application.pendingForegroundCheck) {
                // The first foreground-to-background change after launch is not tracked;
                // firstLaunch is cleared then, and every later change records "Background".
                if (application.firstLaunch)
                    application.firstLaunch = false;
                else {
                    TrackingEvents.trackEvent(true, "Background");
                }
                // Cleared so the background event fires once per change, not on every poll while
                // the app stays in the background.
                application.appForeground = false;
            }
        }
    }

}
