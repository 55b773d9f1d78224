/*
 * Username and password login screen, with links to registration, password recovery and the three
 * third-party logins. The form is checked locally before AccountManager.loginWithPassword is
 * called, and LoginResultCallback handles the result, using setLoadingState to lock the button
 * while waiting. The activity is registered with EventBus for its whole life so that a later step
 * of registration can close it with a string event.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号密码登录；也可去注册、找回密码或用QQ/微博/微信登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 从哪里打开的登录页：为 "unlogin_open_profile" 时，登录成功后打开个人资料页
     */
    public static String openFrom;

    RegisterLoginInfo loginInfo;
    /** 连续输错密码的次数 */
    int failCount = 0;

    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button loginButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        openFrom = getIntent().getStringExtra("unlogin_open_profile");
        usernameEdit = (EditText) findViewById(R.id.login_username);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        loginButton = (Button) findViewById(R.id.login_submit);
        loginButton.setOnClickListener(this);
        findViewById(R.id.login_back).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_find_password).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_weibo).setOnClickListener(this);
        findViewById(R.id.login_wechat).setOnClickListener(this);
        // Registered in onCreate and unregistered in onDestroy. Without unregistering, EventBus
        // would keep a reference to the finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 注册设置密码成功后关闭登录页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Every String posted on the default bus arrives here, so only this exact value closes the
        // screen and all others are ignored.
        if ("event_login_closs".equals(event)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_submit:
                login();
                break;
            case R.id.login_register:
                TrackingEvents.trackEvent("login_register");
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_find_password:
                TrackingEvents.trackEvent("login_retrievepassword");
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            case R.id.login_qq:
                AppNavigator.loginWithProvider(this, "login");
                break;
            case R.id.login_weibo:
                AppNavigator.bindWithProvider(this, "login");
                break;
            case R.id.login_wechat:
                AppNavigator.loginWithCallbackProvider(this, "login");
                break;
            default:
                break;
        }
    }

    private void login() {
        String username = usernameEdit.getText().toString().trim();
        // The username is trimmed but the password is not, so spaces inside the password are sent
        // as typed. A password made only of spaces passes the empty check.
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(username)) {
            AppUtil.showToast("请输入账号", false);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            AppUtil.showToast("请输入密码", false);
            return;
        }
        new AccountManager().loginWithPassword(this, username, password, "0", new LoginResultCallback(this));
    }

    /**
     * 登录按钮的状态：登录中不可再点
     */
    void setLoadingState(boolean loading) {
        // Disabling the button blocks a second login request while the first is still pending.
        loginButton.setEnabled(!loading);
        loginButton.setText(loading ? "登录中..." : "登录");
    }
}
