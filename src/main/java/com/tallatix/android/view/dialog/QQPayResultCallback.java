/*
 * Called with the QQ payment outcome string; only the success marker triggers refreshPayState on
 * the dialog reached through QQPayCallback, and anything else is ignored.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.model.CallBackInterface;

class QQPayResultCallback implements CallBackInterface {
    final QQPayCallback owner;
    QQPayResultCallback (QQPayCallback callback) {
        owner=callback;
    }

    @Override
    public Object callBack(Object parms) {
        if (((String) parms).equals("borrowCardPaySuccess")) {
            owner.owner.refreshPayState();
        }
        return null;
    }
}
