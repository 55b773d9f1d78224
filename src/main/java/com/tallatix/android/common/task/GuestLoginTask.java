/*
 * Logs in through repository.http.register() unless a session already exists, and reports the
 * outcome to listener. login returns null when already logged in with a session id, false when
 * neither the local nor the returned session id is set, and true after saving the login. A status
 * other than 100 throws ResponseException. onLoginResult posts a refresh event only for true and
 * reports success for both true and null. onError replaces the default error dialog with a false
 * result.
 */
package com.tallatix.android.common.task;

import android.app.Activity;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.crash.ResponseException;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号登录任务
 */
class GuestLoginTask extends AsyncLoadTask {

    final AccountManager repository;

    private final ResultCallback listener;

    GuestLoginTask(final AccountManager repository,
                   final Activity activity,
                   final ResultCallback listener) {

        // Only the activity is passed, so showDialog is false (no loading box) and a default
        // ApiService is created.
        super(activity);
        this.repository = repository;
        this.listener   = listener  ;
    }

    @Override
    public void onSuccess(final Object object) {
        onLoginResult((Boolean) object);
    }

    @Override
    public Object doInBackground() throws Exception {
        return login();
    }

    /**
     * 登录
     * @return 登录成功返回true，会话为空返回false，无需登录返回null
     * @throws Exception 异常
     */
    public Boolean login() throws Exception {

        //已登录且会话ID不为空时，无需登录
        if (ApplicationData.instance.getApiManager().isLoggedIn() &&
            !TextUtils.isEmpty(ApplicationData.instance.getApiManager().getSessionId())) {
            // null means there is nothing to do, yet onLoginResult still reports it as success.
            return null;
        }

        //设置返回信息
        RegisterLoginInfo registerLoginInfo = repository.http.register();

        //状态不是100 OK，异常
        if (registerLoginInfo.getResponseInfo().getStatus() != 100) {
            throw new ResponseException(registerLoginInfo.getResponseInfo());
        }

        //本地会话ID和返回的会话ID都为空，返回false
        if (TextUtils.isEmpty(ApplicationData.instance.getApiManager().getSessionId())
                && TextUtils.isEmpty(registerLoginInfo.getUserInfo().getSessionId())) {
            // false only when both ids are empty. A local session id alone is enough to go on and
            // save the returned info.
            return false;
        }

        //保存用户名和登录信息
        repository.bindPushAlias(registerLoginInfo.getUserInfo().getUsername());
        repository.onLoginSuccess(registerLoginInfo, false);

        // The username is passed to removeBookById; this runs only after the login state is saved.
        BookshelfManager.getInstance().removeBookById(registerLoginInfo.getUserInfo().getUsername());

        return true;
    }

    @Override
    public void onError(Exception exception) {
        if (listener != null) {
            // Replaces the default dialog: any failure, including a non-100 status, reaches the
            // listener as false.
            listener.onResult(false);
        }
    }

    public void onLoginResult(Boolean b) {
        // Only true triggers the refresh; null and false skip it.
        if (Boolean.TRUE.equals(b)) {
            EventBus.getDefault().post("event_td_main_refresh");
        }
        if (listener != null) {
            // Maps true to true, null to true and false to false.
            listener.onResult(!Boolean.FALSE.equals(b));
        }
    }
}
