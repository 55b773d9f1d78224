package com.tallatix.android.view.homepage.tab;

import com.tallatix.android.model.json.MonthPaySuccess;

import g.b_2;
import g.d_2;
import g.u;

/**
 * Writes the month-pay status into the fragment's text view. Any empty response shows "未开通"; a
 * failure leaves the current text as it is.
 */
class MonthPayCallback implements d_2<MonthPaySuccess> {
    final MineTabFragment tab;

    MonthPayCallback(MineTabFragment mineTabFragment) {
        tab = mineTabFragment;
    }

    @Override
    public void onResponse(b_2<MonthPaySuccess> paramRetrofitCall, u<MonthPaySuccess> paramRetrofitResponse) {
        if (paramRetrofitResponse != null && paramRetrofitResponse.f() != null) {
            if (paramRetrofitResponse.f().isBaoYue()) {
                // The expiry date is shown as sent by the server, followed by "到期".
                tab.monthPayStatusText.setText(paramRetrofitResponse.f().getExpireDate() + "到期");
            } else {
                tab.monthPayStatusText.setText("未开通");
            }
        } else {
            tab.monthPayStatusText.setText("未开通");
        }
    }

    @Override
    public void onFailure(b_2<MonthPaySuccess> paramRetrofitCall, Throwable paramThrowable) {

    }
}
