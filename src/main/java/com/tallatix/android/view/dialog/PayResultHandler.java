/*
 * Runs on the dialog's handler thread and receives the Alipay result that AliPayRunnable posts as
 * a HashMap. For what 1 it parses the SDK result map with PayResultParser and, on success, asks
 * the server for the final state. The waiting and 6001 statuses show toasts, and any other status
 * gets no response.
 */
package com.tallatix.android.view.dialog;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.PayResultParser;
import com.tallatix.lightnovel.R;

import java.util.HashMap;
import java.util.Map;

class PayResultHandler extends Handler {
    final MonthPayDialog owner;
    PayResultHandler (MonthPayDialog dialog) {
        owner=dialog;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
        switch (msg.what) {
            case 1:
                // The borrowBookOrderId entry that AliPayRunnable stores is not read in this
                // branch.
                PayResultParser payResultParser = new PayResultParser((Map<String, String>) map.get("result"));
                String resultStatus = payResultParser.getResultStatus();
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    owner.refreshPayState();
                } else {
                    // “8000”代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        AppUtil.showToast(R.string.pay_waitting, false);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        AppUtil.showToast(R.string.pay_user_cancel, false);
                    }
                }
                break;
            case 2:
                AppUtil.showToast("检查结果为：" + map.get("result"), false);
                break;

            default:
                break;
        }
    }
}
