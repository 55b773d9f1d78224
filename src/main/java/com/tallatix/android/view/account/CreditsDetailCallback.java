/*
 * Fills the points summary on the credits screen from a points-detail reply. Every bad case ends
 * in the single catch, which shows one retry toast: a null reply, a code other than 100, missing
 * data, or a reply of the wrong type.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CreditsDetail;
import com.tallatix.android.model.json.result.CreditsDetailResult;

import org.greenrobot.eventbus.EventBus;

class CreditsDetailCallback implements CallBackInterface

 {
    final CreditsActivity activity;
    final boolean showRefresh;

     CreditsDetailCallback(final CreditsActivity activity, final boolean showRefresh) {
         this.activity = activity;
         this.showRefresh = showRefresh;
    }

    @Override
    public Object callBack(final Object o) {
        try {
            // A reply of another type throws ClassCastException here and ends in the same toast.
            final CreditsDetail creditsDetail = (CreditsDetail)o;
            if (creditsDetail == null) {
                throw new Exception();
            }
            if (creditsDetail.getCode() != 100) {
                throw new Exception();
            }
            if (creditsDetail.getData() == null) {
                throw new Exception();
            }
            final CreditsDetailResult data = creditsDetail.getData();
            // Appending an empty string turns each value into text for setText.
            this.activity.usableScoreText.setText(data.getUsablesocre() + "");
            this.activity.expiringScoreText.setText(data.getExpiringscore() + "");
            this.activity.expiringDateText.setText(data.getExpiringDate());
            // Only loads started with showRefresh post the tab refresh event.
            if (this.showRefresh) {
                EventBus.getDefault().post("event_tab_my_refresh");
            }
        }
        catch (Exception ex) {
            AppUtil.showToast("积分获取失败，请稍后再试！", false);
        }
        return null;
    }
}
