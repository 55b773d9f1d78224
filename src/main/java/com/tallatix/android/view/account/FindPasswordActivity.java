/*
 * Password recovery screen. "Send" asks the server to text a recovery code to the entered phone,
 * and "Next" sends phone plus code for checking. FindPasswordSendCodeCallback and
 * FindPasswordVerifyCallback handle the responses. startCountdown locks the send button and starts
 * a java.util.Timer whose FindPasswordTimerTask counts down through countdownSeconds, with
 * countdownHandler provided for the updates. The timer also drives back navigation: while it
 * exists, leaving asks for confirmation first.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

import java.util.Timer;

/**
 * 找回密码：向绑定的手机号发验证码，校验通过后去重设密码
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    /** 验证码类型：找回密码 */
    static final String CAPTCHA_FIND_PASSWORD = "2";

    ResponseInfo responseInfo;
    /**
     * Seconds left before another code can be requested. startCountdown sets it back to 60 every
     * time.
     */
    int countdownSeconds = 60;
    /**
     * Non-null from the first startCountdown until onDestroy. onBackPressed reads non-null as "a
     * code was sent and may still be on its way".
     */
    Timer countDownTimer;
    /**
     * java.util.Timer runs its tasks on its own background thread, not the main thread, which is
     * why this Handler exists alongside the timer.
     */
    Handler countdownHandler;
    TextView sendCodeButton;
    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        countdownHandler = new FindPasswordHandler(this);
        phoneEdit = (EditText) findViewById(R.id.find_password_phone);
        codeEdit = (EditText) findViewById(R.id.find_password_code);
        sendCodeButton = (TextView) findViewById(R.id.find_password_send);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.find_password_next).setOnClickListener(this);
        findViewById(R.id.find_password_back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Read for every button, including back, because both send and next need it. The value is
        // trimmed, so input made only of spaces counts as empty.
        String phone = phoneEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.find_password_back:
                onBackPressed();
                break;
            case R.id.find_password_send:
                if (TextUtils.isEmpty(phone)) {
                    AppUtil.showToast("请输入手机号", false);
                } else {
                    new AccountManager().sendParams(new FindPasswordSendCodeCallback(this), this, phone, "",
                            CAPTCHA_FIND_PASSWORD);
                }
                break;
            case R.id.find_password_next:
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    AppUtil.showToast("请输入手机号", false);
                } else if (TextUtils.isEmpty(code)) {
                    AppUtil.showToast("请输入验证码", false);
                } else {
                    // Shows a "验证中..." dialog while checking. The phone is passed to the callback
                    // so the next step knows which account is being reset.
                    new AccountManager().sendStringParams(new FindPasswordVerifyCallback(this, phone), this, "验证中...",
                            phone, "", CAPTCHA_FIND_PASSWORD, code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证码已发出：按钮变灰，每秒倒数一次，到0恢复
     */
    void startCountdown() {
        AppUtil.showToast("验证码已发送", false);
        countdownSeconds = 60;
        sendCodeButton.setEnabled(false);
        sendCodeButton.setBackgroundColor(0xFFCCCCCC);
        sendCodeButton.setText("重新获取(" + countdownSeconds + ")");
        // Any earlier timer is cancelled before a new one starts. Without this, two tasks would
        // both count down the same countdownSeconds field.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new Timer();
        // First run after 1000 ms, then every 1000 ms. Counting down from 60 therefore takes about
        // 60 seconds.
        countDownTimer.schedule(new FindPasswordTimerTask(this), 1000, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent through onBackPressed so the confirmation dialog applies to the
        // hardware key as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 验证码已发出还在等待时，先问是否继续等
        if (countDownTimer != null) {
            AppNavigator.showExitConfirmDialog(this, "验证码短信可能略有延迟，确定返回？", "返回", "等待",
                    new FindPasswordBackCallback(this));
        } else {
            // Nothing was sent yet, so the screen closes with no prompt.
            finish();
        }
    }
}
