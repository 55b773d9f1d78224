/*
 * Handles the last step of phone registration. It reads the phone number from the extra key
 * phoneNumber, validates the typed password with checkPassword, and submits it through
 * AccountManager.applySettings with the register flag and a SetPasswordCallback bound to this
 * activity. The back button and the hardware back key both lead to onBackPressed, which asks for
 * confirmation through AppNavigator instead of closing the page.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

/**
 * 手机号注册第三步：设置密码，成功即登录
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    /** set_password 的 request_flag：注册 */
    static final String FLAG_REGISTER = "register";

    private EditText passwordEdit;
    String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        passwordEdit = (EditText) findViewById(R.id.set_password_edit);
        findViewById(R.id.set_password_submit).setOnClickListener(this);
        findViewById(R.id.set_password_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_password_back:
                // Takes the same confirmation path as the back key instead of finishing directly.
                onBackPressed();
                break;
            case R.id.set_password_submit:
                String password = passwordEdit.getText().toString();
                if (checkPassword(password)) {
                    new AccountManager().applySettings(new SetPasswordCallback(this), this, phoneNumber, password, FLAG_REGISTER);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 密码不能为空、不能含空格、6位以上、只能是字母数字下划线；不合格时提示
     */
    static boolean checkPassword(String password) {
        // The checks run in order and stop at the first failure, each with its own toast: empty,
        // then any space, then fewer than 6 characters, then AppUtil.isValidPassword. For example,
        // "abc12" fails on length before the character check is reached, and "ab c123" fails on
        // the space.
        if (TextUtils.isEmpty(password)) {
            AppUtil.showToast("请输入密码", false);
            return false;
        }
        if (password.contains(" ")) {
            AppUtil.showToast(R.string.login_password_have_space, false);
            return false;
        }
        // Length counts chars, so a password of exactly 6 characters passes this step.
        if (password.length() < 6) {
            AppUtil.showToast(R.string.login_password_length, false);
            return false;
        }
        if (!AppUtil.isValidPassword(password)) {
            AppUtil.showToast(R.string.login_password_have_special_characters, false);
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here by returning true, so the default key handling never
        // finishes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the page stays open unless the dialog's callback ends it.
        AppNavigator.showExitConfirmDialog(this, "还差一步就注册成功了，确定放弃吗？", "放弃注册", "继续注册",
                new SetPasswordCancelCallback(this));
    }
}
