/*
 * Collects and confirms a new password for the phone number passed under the extra key
 * phoneNumber. It then submits the password through AccountManager.applySettings with the reset
 * flag and a ResetPasswordCallback bound to this activity.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

/**
 * 找回密码第二步：为验证过的手机号设置新密码
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    /** set_password 的 request_flag：重设密码 */
    static final String FLAG_RESET = "reset";

    private EditText passwordEdit;
    private EditText confirmEdit;
    String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        passwordEdit = (EditText) findViewById(R.id.reset_password_edit);
        confirmEdit = (EditText) findViewById(R.id.reset_password_confirm);
        findViewById(R.id.reset_password_submit).setOnClickListener(this);
        findViewById(R.id.reset_password_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_password_back:
                finish();
                break;
            case R.id.reset_password_submit:
                String password = passwordEdit.getText().toString();
                // checkPassword already shows its own toast on failure, so this branch stops
                // without adding another message.
                if (!SetPasswordActivity.checkPassword(password)) {
                    break;
                }
                // Compared only after the rules pass. The confirm field is not trimmed, so a
                // trailing space there counts as a mismatch.
                if (!password.equals(confirmEdit.getText().toString())) {
                    AppUtil.showToast("两次输入的密码不一致", false);
                    break;
                }
                // Uses the same applySettings call as registration; FLAG_RESET is what marks this
                // request as a reset.
                new AccountManager().applySettings(new ResetPasswordCallback(this), this, phoneNumber, password, FLAG_RESET);
                break;
            default:
                break;
        }
    }
}
