/*
 * Handles the server's status reply after a payment. When isBaoYue() is true and the chapter count
 * is above zero, it posts an EventMessage with that count and a browser-close event; with no
 * chapters it posts a browser-refresh event instead. In both cases it then posts a success event
 * and shows a toast. A false isBaoYue shows a payment-failed toast, and a missing body shows a
 * network-error toast.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.MonthPaySuccess;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MonthPayCallback implements Callback<MonthPaySuccess> {
    final MonthPayDialog owner;
    MonthPayCallback (MonthPayDialog dialog) {
        owner=dialog;
    }

    @Override
    public void onResponse(Call<MonthPaySuccess> call, Response<MonthPaySuccess> response) {
        if (response != null && response.body() != null) {
            if (response.body().isBaoYue()) {
                // The chapter count decides which browser event goes out, for example a count of 3
                // closes the browser and a count of 0 refreshes it.
                if (owner.payDialog.getChapterNum() > 0) {
                    EventMessage eMessage = new EventMessage(81921, owner.payDialog.getChapterNum());
                    EventBus.getDefault().post(eMessage);
                    EventBus.getDefault().post("event_pop_browser_close");
                } else {
                    EventBus.getDefault().post("event_pop_browser_refresh");
                }
                // Posted after the chapter-specific event in both branches.
                EventBus.getDefault().post("event_month_pay_success");
                AppUtil.showToast("开通成功，快去看书吧", false);

            } else {
                AppUtil.showToast("支付失败", false);
            }
        } else {
            AppUtil.showToast("网络异常，请检查网络", false);
        }
    }

    @Override
    public void onFailure(Call<MonthPaySuccess> call, Throwable t) {

    }

}
