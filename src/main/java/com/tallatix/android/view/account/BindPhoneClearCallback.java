/*
 * Handles the answer from the status 199 dialog that BindPhoneStatusCallback opens. A true answer
 * clears the phone field so another number can be typed. Any other answer requests a new code.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;

class BindPhoneClearCallback implements CallBackInterface

 {
    final BindPhoneStatusCallback owner;

     BindPhoneClearCallback(final BindPhoneStatusCallback owner) {
         this.owner = owner;
    }

    @Override
    public Object callBack(final Object o) {
        if (o != null && (boolean)o) {
            this.owner.activity.phoneEdit.setText("");
        }
        else {
            this.owner.activity.requestCode(true);
        }
        return null;
    }
}
