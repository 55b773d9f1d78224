/*
 * Turns the monthly-subscription status reply into the status line of MineTabFragment's month-pay
 * row, writing straight to its package-private monthPayStatusText.
 */
package com.tallatix.android.view.homepage.tab;

import com.tallatix.android.model.json.MonthPaySuccess;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MonthPayCallback implements Callback<MonthPaySuccess> {
    final MineTabFragment tab;

    MonthPayCallback(MineTabFragment mineTabFragment) {
        tab = mineTabFragment;
    }

    @Override
    public void onResponse(Call<MonthPaySuccess> paramRetrofitCall, Response<MonthPaySuccess> paramRetrofitResponse) {
        // A subscribed reply shows its expiry date followed by 到期. A reply that is not subscribed,
        // or a missing response or body, falls back to 未开通.
        if (paramRetrofitResponse != null && paramRetrofitResponse.body() != null) {
            if (paramRetrofitResponse.body().isBaoYue()) {
                tab.monthPayStatusText.setText(paramRetrofitResponse.body().getExpireDate() + "到期");
            } else {
                tab.monthPayStatusText.setText("未开通");
            }
        } else {
            tab.monthPayStatusText.setText("未开通");
        }
    }

    /**
     * A failed call leaves the text as it was, which is 未开通 after init.
     */
    @Override
    public void onFailure(Call<MonthPaySuccess> paramRetrofitCall, Throwable paramThrowable) {

    }
}
