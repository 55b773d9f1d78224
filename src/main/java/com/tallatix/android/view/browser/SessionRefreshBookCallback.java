/*
 * Handles the re-login reply after a reader session expires. Status 100 passes the stored url to
 * the callback so it can be opened again; a null reply or any other status shows the login-failed
 * toast.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.task.ResultCallback;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

/**
 * 阅读页会话失效（tadu:sessionFailRefresh）后重新登录的结果：成功后把原来的地址交给回调重新打开，
 * 失败提示登录失败。
 */
final class SessionRefreshBookCallback implements ResultCallback {
    final BaseActivity activity;
    final CallBackInterface callback;
    final String url;

    SessionRefreshBookCallback(BaseActivity activity, CallBackInterface callback, String url) {
        this.activity = activity;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResult(Object result) {
        RegisterLoginInfo info = (RegisterLoginInfo) result;
        // A null reply fails without a crash, but a non-null reply must carry a response info.
        if (info != null && info.getResponseInfo().getStatus() == 100) {
            // On success with a null callback, the url is simply dropped and no toast appears.
            if (callback != null)
                callback.callBack(url);
        } else {
            // Uses a long toast, unlike the payment failures.
            AppUtil.showToast(activity.getString(R.string.login_failed), true);
        }
    }
}
