/*
 * Colours the underline of the confirm-password field with the focused colour while it has focus
 * and with the default colour otherwise, as NewPasswordFocusListener does for the new-password
 * field.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.lightnovel.R;

class ConfirmPasswordFocusListener implements View.OnFocusChangeListener

 {
    final ChangePasswordActivity activity;

     ConfirmPasswordFocusListener(final ChangePasswordActivity activity) {
         this.activity = activity;
    }

    @Override
    public void onFocusChange(final View view, final boolean b) {
        // b is true when the field gains focus.
        if (b) {
            this.activity.confirmPasswordLine.setBackgroundColor(this.activity.getResources().getColor(R.color.comm_edit_text_color_focused));
        }
        else {
            this.activity.confirmPasswordLine.setBackgroundColor(this.activity.getResources().getColor(R.color.comm_edit_text_color_default));
        }
    }
}
