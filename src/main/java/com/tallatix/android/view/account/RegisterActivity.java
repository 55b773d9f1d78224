/*
 * Handles the first step of phone registration. The next button trims and checks the number, then
 * calls AccountManager.fetchResponse with a RegisterPhoneCallback bound to this activity.
 * continueRegistration opens InputCodeActivity with the number under the extra key phoneNumber.
 * The running page is kept in a static field so other classes can reach it, and onDestroy clears
 * that field.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

/**
 * 手机号注册第一步：输入手机号，先查是否注册过，再去收验证码
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /** 验证码类型：注册 */
    static final String CAPTCHA_REGISTER = "1";

    /**
     * Holds the most recently created page; it is null before the first onCreate and after that
     * page is destroyed.
     */
    private static RegisterActivity instance;

    private EditText phoneEdit;
    String phoneNumber;

    /**
     * 设置密码成功后由 SetPasswordCallback 关闭注册页
     */
    public static RegisterActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        instance = this;
        phoneEdit = (EditText) findViewById(R.id.register_phone);
        findViewById(R.id.register_next).setOnClickListener(this);
        findViewById(R.id.register_back).setOnClickListener(this);
        findViewById(R.id.register_to_login).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the field only while this page is still the registered one, so a newer page
        // created before this one was destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.register_to_login:
                startActivity(new Intent(this, LoginActivity.class));
                // Finishes after opening login, so going back from login does not return to this
                // page.
                finish();
                break;
            case R.id.register_next:
                // Stored in the field so that continueRegistration later forwards exactly the
                // number that was checked.
                phoneNumber = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    AppUtil.showToast("请输入手机号", false);
                } else if (!isPhoneNumber(phoneNumber)) {
                    AppUtil.showToast("请输入正确的手机号", false);
                } else {
                    TrackingEvents.trackEvent("register_fastregister_next");
                    new AccountManager().fetchResponse(new RegisterPhoneCallback(this), this, phoneNumber);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 手机号未注册过：去收验证码
     */
    void continueRegistration() {
        Intent intent = new Intent(this, InputCodeActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        startActivity(intent);
    }

    /** 11位、1开头 */
    static boolean isPhoneNumber(String phone) {
        // matches requires the whole string to fit, so a 1 followed by exactly ten digits passes.
        // For example, "12345678901" passes, while a ten-digit "1234567890" or any twelve-digit
        // string fails.
        return phone.matches("1\\d{10}");
    }
}
