/*
 * Logs a user in through a third-party account, or binds one when loginType is "bind", then
 * reports the result. fetchLoginInfo sends the name, open ID, token, avatar, gender, sync flag and
 * type; on status 100 it binds the push alias, may open the profile screen, stores the login info,
 * initialises the server with the result activity and posts "event_bind_login_refresh" on the
 * EventBus. onLoginResult may finish the result activity, shows a failure toast when there is no
 * result, and otherwise forwards it to the callback; onError has its own toasts for SSL handshake
 * and JSON failures.
 */
package com.tallatix.android.common.task;

import android.app.Activity;
import android.content.Intent;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.UserProfileActivity;

import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 第三方登录任务
 * <p>登录成功后保存用户信息并发送刷新通知，最后反馈结果</p>
 */
class RegisterLoginTask extends AsyncLoadTask {
    /**
     * Holds resultActivity, not the activity given to the base class; it starts the profile
     * screen, is passed to initServer and is finished on result.
     */
    private final Activity activity;


    /**
     * When true, the result activity is finished in onLoginResult whether login succeeded or not.
     */
    private final boolean finishOnSuccess;

    // 第三方登录的唯一标识
    String oadthId;

    // 第三方令牌，用于登录请求
    String oadthToken;
    private final CallBackInterface callback;
    final AccountManager repository;
    private final String openId;

    // 第三方返回的令牌
    private final String accessToken;

    private final String userName;
    private final String headImage;
    private final String gender;
    private final boolean autoSync;
    private final String loginType;

    RegisterLoginTask(final AccountManager  repository,
                      final Activity        activity,
                      final ApiService      apiService,
                      final String          message,
                      final boolean         showDialog,
                      final boolean         cancelable,
                      final boolean         finishOnCancel,
                      final String          openId,
                      final String          accessToken,
                      final String          userName,
                      final String          headImage,
                      final String          gender,
                      final boolean         autoSync,
                      final String          loginType,
                      final Activity        resultActivity,
                      final boolean         finishOnSuccess,
                      final CallBackInterface callback) {

        //初始化参数
        super( activity         ,
               apiService       ,
               message          ,
               showDialog       ,
               cancelable       ,
               finishOnCancel   );

        // oadthId and oadthToken hold the same values as openId and accessToken; the login request
        // reads these two.
        this.oadthId = openId;
        this.oadthToken = accessToken;

        this.repository      = repository     ;
        this.openId          = openId         ;
        this.accessToken     = accessToken    ;
        this.userName        = userName       ;
        this.headImage       = headImage      ;
        this.gender          = gender         ;
        this.autoSync        = autoSync       ;
        this.loginType       = loginType      ;
        this.activity        = resultActivity ;
        this.finishOnSuccess = finishOnSuccess;
        this.callback        = callback       ;

    }

    @Override
    public void onSuccess(final Object object) {
        onLoginResult((RegisterLoginInfo) object);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchLoginInfo();
    }

    /**
     * 获取到登录信息、设置新的用户id
     * @return 登录消息
     * @throws Exception 异常
     */
    public RegisterLoginInfo fetchLoginInfo() throws Exception {

        //发起第三方登录
        RegisterLoginInfo registerLoginInfo = this.repository.http.thirdPartyLogin(this.userName, this.oadthId,
                this.oadthToken, this.headImage, this.gender, this.autoSync, this.loginType);

        //登录成功
        if (registerLoginInfo.getResponseInfo().getStatus() == 100) {

            //保存用户名
            this.repository.bindPushAlias(registerLoginInfo.getUserInfo().getUsername());

            // The profile screen opens only when LoginActivity.openFrom equals
            // "unlogin_open_profile", and this is started from within fetchLoginInfo.
            if ("unlogin_open_profile".equals(LoginActivity.openFrom)) {
                this.activity.startActivity(new Intent(this.activity, UserProfileActivity.class));
            }

            //存储用户信息
            this.repository.applyLoginInfo(registerLoginInfo);
            //初始化服务器
            this.repository.initServer(this.activity);
            //发送状态通知
            EventBus.getDefault().post("event_bind_login_refresh");
        }
        // A status other than 100 is still returned, and onLoginResult then passes it to the
        // callback unchanged.
        return registerLoginInfo;
    }

    @Override
    public void onError(Exception exception) {

        // Only SSL handshake and JSON failures get their own toast; every other exception goes to
        // the base handler.
        if (exception instanceof SSLHandshakeException) {
            AppUtil.showToast("微信网站证书出错", false);
        } else if (exception instanceof JSONException) {
            AppUtil.showToast("微信获取信息失败，请重试或其他登录方式", true);
        } else {
            super.onError(exception);
        }
    }

    /**
     * 登录结果回调
     *
     * @param registerLoginInfo 登录信息
     */
    public void onLoginResult(RegisterLoginInfo registerLoginInfo) {
        // Runs before the null check, so the activity closes on failure as well as success.
        if (this.finishOnSuccess) {
            this.activity.finish();
        }

        //如果登录信息为空
        if (registerLoginInfo == null) {

            //类型为绑定的话，提示绑定失败
            if ("bind".equals(this.loginType)) {
                AppUtil.showToast("绑定失败，请重试！", true);
                //其他类型提示登录失败
            } else {
                AppUtil.showToast("登录失败，请重试！", true);
            }
            //如果回调不为空
        } else if (this.callback != null) {
            // Any non-null result is forwarded, including one whose status is not 100.
            this.callback.callBack(registerLoginInfo);

        }
    }
}
