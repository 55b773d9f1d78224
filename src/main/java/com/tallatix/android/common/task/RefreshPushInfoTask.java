/*
 * Runs once as its own thread. run first checks the stored push flag (using the preference default
 * if the flag was never saved), then checks connectivity for background-triggered runs, and only
 * then asks the manager to fetch push info with the application instance. Any exception ends the
 * thread after a stack trace.
 */
package com.tallatix.android.common.task;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppPreferences;

/**
 * 刷新推送信息：推送开关打开时拉取推送消息；从后台触发时还要求网络可用
 */
class RefreshPushInfoTask extends Thread {
    final AccountManager manager;
    final boolean fromBackground;

    RefreshPushInfoTask(AccountManager manager, boolean fromBackground) {
        super();
        this.manager = manager;
        this.fromBackground = fromBackground;
    }

    @Override
    public void run() {
        try {
            if (!AppPreferences.getAppFlagBoolean("isPushOnKey", AppPreferences.isPushOnKeyDefault))
                return;
            // Runs started from the foreground skip this connectivity check.
            if (fromBackground && !manager.isNetworkReady())
                return;
            manager.fetchPushInfo(ApplicationData.instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
