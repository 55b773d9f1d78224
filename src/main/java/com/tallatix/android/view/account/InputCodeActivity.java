/*
 * Second step of phone registration. On entry it requests an SMS code for phoneNumber and starts
 * the countdown once the send succeeds. The user can ask for a new code or submit the typed code.
 * InputCodeVerifyCallback calls onCodeVerified on success, which moves to SetPasswordActivity with
 * the same phone number. Back, by key or button, always asks for confirmation first.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

/**
 * 手机号注册第二步：收短信验证码（60秒后可重新获取），校验通过后去设置密码
 */
public class InputCodeActivity extends BaseActivity implements View.OnClickListener {

    TextView sendCodeButton;
    /**
     * Android CountDownTimer runs its callbacks on the main thread. It is cancelled in onDestroy
     * so no tick touches the closed screen.
     */
    CountDownTimer countDownTimer;
    private EditText codeEdit;
    /**
     * Taken from the "phoneNumber" extra and used for every send and verify request on this
     * screen. A missing extra leaves it null.
     */
    String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_code);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        ((TextView) findViewById(R.id.input_code_phone)).setText("验证码已发送至 " + phoneNumber);
        codeEdit = (EditText) findViewById(R.id.input_code_edit);
        sendCodeButton = (TextView) findViewById(R.id.input_code_send);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.input_code_next).setOnClickListener(this);
        findViewById(R.id.input_code_back).setOnClickListener(this);
        // 进入即发送验证码，成功后开始倒计时
        new AccountManager().sendParams(new InputCodeGetCodeCallback(this), this, phoneNumber, "",
                RegisterActivity.CAPTCHA_REGISTER);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_code_back:
                onBackPressed();
                break;
            case R.id.input_code_send:
                // 重新获取
                startCountdown();
                // The countdown starts before the request goes out, so the send button is locked
                // at once even if the request fails.
                new AccountManager().sendParams(new InputCodeResendCallback(this), this, phoneNumber, "",
                        RegisterActivity.CAPTCHA_REGISTER);
                break;
            case R.id.input_code_next:
                String code = codeEdit.getText().toString().trim();
                // The code is trimmed first, so input made only of spaces shows the empty-code
                // toast and sends nothing.
                if (TextUtils.isEmpty(code)) {
                    AppUtil.showToast("请输入验证码", false);
                } else {
                    new AccountManager().sendStringParams(new InputCodeVerifyCallback(this), this, "验证中...",
                            phoneNumber, "", RegisterActivity.CAPTCHA_REGISTER, code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 60秒倒计时，期间不能重新获取
     */
    void startCountdown() {
        // Cancelling first keeps only one timer running, even if a resend happens during an
        // earlier countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 61000 ms with a tick every 1000 ms. What each tick and the finish show is
        // decided by InputCodeCountDownTimer.
        countDownTimer = new InputCodeCountDownTimer(this, 61000, 1000);
        countDownTimer.start();
    }

    /**
     * 验证码校验通过：去设置密码
     */
    void onCodeVerified() {
        Intent intent = new Intent(this, SetPasswordActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        startActivity(intent);
        // This screen closes after starting SetPasswordActivity, so back from the password step
        // does not return to code entry.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Unlike password recovery, this always asks, because a code is requested as soon as the
        // screen opens.
        AppNavigator.showExitConfirmDialog(this, "验证码短信可能略有延迟，确定返回并重新开始？", "返回", "等待",
                new InputCodeBackCallback(this));
    }
}
