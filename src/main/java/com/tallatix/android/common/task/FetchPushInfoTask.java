/*
 * Fetches the current user's pushes newer than the stored public and private timestamps. It moves
 * both stored timestamps to the latest push time in the result, then on the main thread hands the
 * list to AppNavigator to post notifications. Any failure in the background returns null, which
 * skips the notifications.
 */
package com.tallatix.android.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.PushInfo;
import com.tallatix.android.model.PushInfoList;

/**
 * 拉取推送消息并逐条发通知；记下收到的最新推送时间，下次只取其后的消息
 */
class FetchPushInfoTask extends AsyncTask<String, Integer, PushInfoList> {
    final AccountManager manager;
    final Context context;

    FetchPushInfoTask(AccountManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    protected PushInfoList doInBackground(String... params) {
        try {
            String username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
            PushInfoList list = manager.http.getPushList(username,
                    AppPreferences.getAppFlagString("pushPublicTime"),
                    AppPreferences.getAppFlagString("pushPrivateTime"));
            if (list != null && list.getPushInfoList() != null) {
                // Starts from the stored public time, so the saved value never moves backwards.
                // Times are compared as strings, so they must sort lexicographically in time
                // order, as a fixed-width format does.
                String latest = AppPreferences.getAppFlagString("pushPublicTime");
                for (PushInfo info : list.getPushInfoList()) {
                    if (info.getPushTime() != null && (latest == null || info.getPushTime().compareTo(latest) > 0))
                        latest = info.getPushTime();
                }
                if (latest != null) {
                    AppPreferences.setAppFlag("pushPublicTime", latest);
                    // Both keys get the same latest time, whichever kind of push it came from.
                    AppPreferences.setAppFlag("pushPrivateTime", latest);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are swallowed here, and onPostExecute receives null.
            return null;
        }
    }

    @Override
    protected void onPostExecute(PushInfoList pushInfoList) {
        if (pushInfoList != null)
            AppNavigator.showPushNotifications(context, pushInfoList);
    }
}
