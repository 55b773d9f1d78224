/*
 * Wires the change-password form. Focus listeners on the new and confirm fields receive this
 * activity, the submit listener receives the three edit texts directly, and a cancel listener is
 * attached. The activity itself holds no other state.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

/**
 * 修改密码：旧密码、新密码、确认新密码
 */
public class ChangePasswordActivity extends BaseActivity {

    /**
     * Only the underline views are kept as fields; the edit texts stay local to onCreate and are
     * handed straight to the listeners.
     */
    View newPasswordLine;
    View confirmPasswordLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        EditText oldPasswordEdit = (EditText) findViewById(R.id.change_password_old);
        EditText newPasswordEdit = (EditText) findViewById(R.id.change_password_new);
        EditText confirmPasswordEdit = (EditText) findViewById(R.id.change_password_confirm);
        newPasswordLine = findViewById(R.id.change_password_new_line);
        confirmPasswordLine = findViewById(R.id.change_password_confirm_line);
        newPasswordEdit.setOnFocusChangeListener(new NewPasswordFocusListener(this));
        confirmPasswordEdit.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
        findViewById(R.id.change_password_submit).setOnClickListener(
                new ChangePasswordSubmitListener(this, oldPasswordEdit, newPasswordEdit, confirmPasswordEdit));
        findViewById(R.id.change_password_cancel).setOnClickListener(new ChangePasswordCancelListener(this));
    }
}
