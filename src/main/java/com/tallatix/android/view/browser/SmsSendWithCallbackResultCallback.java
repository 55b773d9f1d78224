/*
 * Ends an SMS send started by SmsSendWithCallbackClickListener: either outcome dismisses the
 * progress dialog. Success then passes the owner's resultValue to its callback when one was given,
 * and failure shows the pay-failed toast.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.SMSSender;

class SmsSendWithCallbackResultCallback implements SMSSender.SmsSendCallback {

    final SmsSendWithCallbackClickListener owner;

    SmsSendWithCallbackResultCallback(SmsSendWithCallbackClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSendSuccess() {
        AppUtil.dismissProgressDialog();
        // A null callback makes success silent apart from closing the progress dialog.
        if (owner.callback != null) {
            owner.callback.callBack(owner.resultValue);
        }
    }

    @Override
    public void onSendFailure() {
        AppUtil.dismissProgressDialog();
        UrlSchemeHandler.showPayFailedToast(owner.activity);
    }

}
