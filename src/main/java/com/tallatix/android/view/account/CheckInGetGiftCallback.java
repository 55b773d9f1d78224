/*
 * Handles the reply to claiming the check-in gift. On code 100 with data, a reward dialog lists
 * the rewards and the gift button is restyled. Missing data, codes 101 and 143, or a bad reply
 * show a toast, and other codes do nothing.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CheckInGetGiftBean;
import com.tallatix.android.model.json.result.CheckInGiftResult;
import com.tallatix.lightnovel.R;

class CheckInGetGiftCallback implements CallBackInterface

 {
    final CheckInActivity activity;

     CheckInGetGiftCallback(final CheckInActivity activity) {
         this.activity = activity;
    }

    @Override
    public Object callBack(final Object o) {
        if (o == null || !(o instanceof CheckInGetGiftBean)) {
            AppUtil.showToast(R.string.network_exception, false);
        }
        else {
            final CheckInGetGiftBean checkInGetGiftBean = (CheckInGetGiftBean)o;
            // The data is read before the code check but is only used for code 100.
            final CheckInGiftResult data = checkInGetGiftBean.getData();
            if (checkInGetGiftBean.getCode() == 100) {
                // Code 100 with no data is still treated as a failed claim.
                if (data != null) {
                    AppNavigator.showCouponRewardDialog(this.activity, data.getTaquan(), data.getScore(), data.getGrowth(), data.getBooks(), data.getName());
                    this.activity.onGiftReceived();
                    // giftState is set after onGiftReceived returns, so that call still sees the
                    // earlier state.
                    this.activity.giftState = 3;
                    this.activity.giftButton.setText(R.string.checkin_get_award);
                    // -1 is the ARGB int for opaque white.
                    this.activity.giftButton.setTextColor(-1);
                    this.activity.giftButton.setBackgroundResource(R.drawable.chekin_to_getreward);
                }
                else {
                    AppUtil.showToast("礼包领取失败，请重试！", false);
                }
            }
            else if (checkInGetGiftBean.getCode() == 101) {
                AppUtil.showToast(checkInGetGiftBean.getMessage(), false);
            }
            else if (checkInGetGiftBean.getCode() == 143) {
                AppUtil.showToast(checkInGetGiftBean.getMessage(), false);
            }
        }
        return null;
    }
}
