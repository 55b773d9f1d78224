/*
 * WeChat result callback: any non-empty string other than the fail marker triggers a server status
 * check through refreshPayState, while null, an empty string or the fail marker do nothing.
 */
package com.tallatix.android.view.dialog;

import android.text.TextUtils;

import com.tallatix.android.model.CallBackInterface;

class PayCallback implements CallBackInterface {
    final MonthPayDialog owner;
    PayCallback (MonthPayDialog dialog) {
        owner=dialog;
    }

    @Override
    public Object callBack(Object parms) {
        if (parms != null && !TextUtils.isEmpty((String) parms)) {
            if (!((String) parms).equals("borrowCardPayFail")) {
                owner.refreshPayState();
            }
        }
        return null;
    }
}
