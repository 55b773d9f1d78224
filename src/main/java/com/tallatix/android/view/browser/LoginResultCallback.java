/*
 * Handles the result of a login task: it shows a success or failure toast and, on success, posts
 * the string "event_td_main_refresh" on the default EventBus for its subscribers.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.task.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;

final class LoginResultCallback implements ResultCallback {

    final BaseActivity activity;

    LoginResultCallback(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // The cast expects a RegisterLoginInfo or null; a result of any other type throws
        // ClassCastException.
        RegisterLoginInfo info = (RegisterLoginInfo) result;
        // Only a non-null result whose response status is 100 counts as success; null or any other
        // status gives the failure toast.
        if (info != null && info.getResponseInfo().getStatus() == 100) {
            AppUtil.showToast(activity.getString(R.string.login_successful), true);
            // A NullPointerException while posting is printed and swallowed, so the success toast
            // shown just before still stands.
            try {
                EventBus.getDefault().post("event_td_main_refresh");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            AppUtil.showToast(activity.getString(R.string.login_failed), true);
        }
    }

}
