/*
 * Runs the blocking Alipay SDK payment on a worker thread and reports back through the handler of
 * the owning MonthPayDialog. It packs the SDK result map and the order id into a HashMap and sends
 * it as message what 1, which PayResultHandler unpacks.
 */
package com.tallatix.android.view.dialog;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfo;

import java.util.HashMap;
import java.util.Map;

class AliPayRunnable implements Runnable {
    final AliPayCallback owner;
    final String payInfo;
    final RetrofitResult result;
    AliPayRunnable (AliPayCallback callback, String pay, RetrofitResult info) {
        owner=callback;
        payInfo=pay;
        result=info;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(owner.owner.activity);
        // payV2 blocks this worker thread until the payment flow finishes, which is why this runs
        // off the callback thread.
        Map<String, String> outMap = alipay.payV2(payInfo, true);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        AliPayInfo info = (AliPayInfo) result.getData();
        hashMap.put("result", outMap);
        hashMap.put("borrowBookOrderId", info.getBorrowBookOrderId());
        Message msg = new Message();
        // what 1 selects the branch in PayResultHandler that parses the "result" entry, so the key
        // names here must match that reader.
        msg.what = 1;
        msg.obj = hashMap;
        owner.owner.handler.sendMessage(msg);
    }
}
