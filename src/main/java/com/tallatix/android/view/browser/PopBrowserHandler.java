/*
 * Reacts to any message the same way, ignoring its content. If the API manager reports no login,
 * it first starts a guest login. It then reloads the activity's currentUrl.
 */
package com.tallatix.android.view.browser;

import android.os.Handler;
import android.os.Message;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.AccountManager;

/**
 * 后台页面刷新Handler类
 */
class PopBrowserHandler extends Handler {

    final PopBrowserActivity activity;

    PopBrowserHandler(PopBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!ApplicationData.instance.getApiManager().isLoggedIn()) {
            new AccountManager().loginAsGuest(activity, null);
        }
        // 重新加载
        activity.loadPage(activity.currentUrl);
    }
}
