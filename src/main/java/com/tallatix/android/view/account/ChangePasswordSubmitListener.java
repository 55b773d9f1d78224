/*
 * Checks the three password fields of the change-password form in a fixed order and sends the
 * change request through AccountManager only when every check passes. Each failed check shows one
 * toast and stops there, and the tracing calls wrap the whole handler.
 */
package com.tallatix.android.view.account;

import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.lightnovel.R;

@NBSInstrumented
class ChangePasswordSubmitListener implements View.OnClickListener {
    final ChangePasswordActivity activity;
    final EditText oldPasswordEdit;
    final EditText newPasswordEdit;
    final EditText confirmPasswordEdit;

    ChangePasswordSubmitListener(final ChangePasswordActivity activity, final EditText oldPasswordEdit, final EditText newPasswordEdit, final EditText confirmPasswordEdit) {
        this.activity = activity;
        this.oldPasswordEdit = oldPasswordEdit;
        this.newPasswordEdit = newPasswordEdit;
        this.confirmPasswordEdit = confirmPasswordEdit;
    }

    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        final String oldPassword = this.oldPasswordEdit.getText().toString();
        final String newPassword = this.newPasswordEdit.getText().toString();
        final String confirmPassword = this.confirmPasswordEdit.getText().toString();
        // Any empty field stops the handler here first, so the later checks can assume all three
        // fields have text.
        if (oldPassword == null || oldPassword.length() == 0 || newPassword == null || newPassword.length() == 0 || confirmPassword == null || confirmPassword.length() == 0) {
            AppUtil.showToast(this.activity.getString(R.string.modify_password_null), true);
        }
        else if (confirmPassword.trim().length() == 0) {
            AppUtil.showToast(this.activity.getString(R.string.login_password_have_space), true);
        }
        else if (newPassword.length() < 6 || confirmPassword.length() < 5) {
            AppUtil.showToast(this.activity.getString(R.string.login_password_length), true);
        }
        else if (!AppUtil.isValidPassword(confirmPassword)) {
            AppUtil.showToast(this.activity.getString(R.string.login_password_have_special_characters), true);
        }
        else {
            // All three values are passed on as typed, without trimming.
            new AccountManager().changePassword(this.activity, oldPassword, newPassword, confirmPassword);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
