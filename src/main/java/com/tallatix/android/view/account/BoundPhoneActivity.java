/*
 * Binds a phone number to the signed-in account in two server steps, both tagged CAPTCHA_BIND.
 * requestCode validates the number and asks for an SMS code, and bindPhone then submits the number
 * and code together. Replies come back through callback classes that are given this activity, and
 * onCodeSent starts a 60-second countdown that disables the send button. The codeSent flag decides
 * whether leaving asks for confirmation first.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

import java.util.Timer;

/**
 * 绑定手机：给手机号发验证码，凭验证码绑定到当前账号
 */
public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener {

    /** 验证码类型：绑定手机 */
    static final String CAPTCHA_BIND = "3";

    ResponseInfo responseInfo;
    /** 验证码已发出 */
    boolean codeSent = false;
    EditText phoneEdit;
    EditText verifyCodeEdit;
    TextView sendCodeButton;
    /**
     * Runs CountdownTask on the timer's own thread, not the UI thread. Only one timer is kept;
     * onCodeSent and onDestroy cancel the old one.
     */
    Timer countDownTimer;
    /**
     * Seconds left on the resend button; reset to 60 on every successful send.
     */
    int countdownSeconds = 60;
    Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_phone);
        handler = new BoundPhoneHandler(this);
        phoneEdit = (EditText) findViewById(R.id.bound_phone_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.bound_phone_code);
        sendCodeButton = (TextView) findViewById(R.id.bound_phone_send);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.bound_phone_submit).setOnClickListener(this);
        findViewById(R.id.bound_phone_back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks once the screen is gone; a Timer left running would keep
        // calling its task.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bound_phone_back:
                onBackPressed();
                break;
            case R.id.bound_phone_send:
                requestCode(false);
                break;
            case R.id.bound_phone_submit:
                // Submit checks only that both fields are non-empty; the number's format is
                // checked in requestCode, not here.
                String phone = phoneEdit.getText().toString().trim();
                String code = verifyCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    AppUtil.showToast("请输入手机号", false);
                } else if (TextUtils.isEmpty(code)) {
                    AppUtil.showToast("请输入验证码", false);
                } else {
                    bindPhone(phone, code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求验证码；isContinue 为 true 时号码已绑定别的账号，用户仍要继续
     */
    void requestCode(boolean isContinue) {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            AppUtil.showToast("请输入手机号", false);
            return;
        }
        if (!RegisterActivity.isPhoneNumber(phone)) {
            AppUtil.showToast("请输入正确的手机号", false);
            return;
        }
        // isContinue goes to the server unchanged, and BindPhoneStatusCallback, which is given
        // this activity, receives the reply.
        new AccountManager().sendParams(new BindPhoneStatusCallback(this), this, phone, currentUsername(),
                CAPTCHA_BIND, isContinue);
    }

    /**
     * 凭验证码绑定
     */
    void bindPhone(String phone, String code) {
        new AccountManager().sendStringParams(new BindPhoneResultCallback(this, phone, code), this, "绑定中...",
                phone, currentUsername(), CAPTCHA_BIND, code);
    }

    /**
     * 验证码已发出：按钮变灰，每秒倒数一次，到0恢复
     */
    void onCodeSent() {
        AppUtil.showToast("验证码已发送", false);
        countdownSeconds = 60;
        sendCodeButton.setEnabled(false);
        sendCodeButton.setBackgroundColor(0xFFCCCCCC);
        sendCodeButton.setText("重新获取(" + countdownSeconds + ")");
        // The old timer is cancelled before a new one is made, so a second send never runs two
        // countdowns at once. The first tick comes after 1000 ms.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new Timer();
        countDownTimer.schedule(new CountdownTask(this), 1000, 1000);
    }

    private static String currentUsername() {
        UserInfo user = ApplicationData.instance.getApiManager().getCurrentUser();
        // With no current user the username is an empty string, and both requests then send that.
        return user == null ? "" : user.getUsername();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed and consumed, so it gets the same
        // confirmation as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 验证码已发出时，先问是否继续等
        if (codeSent) {
            // BindPhoneExitCallback receives the user's choice. If no code has been sent, the
            // screen simply closes.
            AppNavigator.showExitConfirmDialog(this, "验证码短信可能略有延迟，确定放弃绑定？", "放弃绑定", "继续等待",
                    new BindPhoneExitCallback(this));
        } else {
            finish();
        }
    }
}
