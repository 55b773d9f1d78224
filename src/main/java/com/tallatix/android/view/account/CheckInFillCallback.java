/*
 * Handles the server reply to a make-up check-in for one day. A reply with code 100 tells the
 * activity which day was filled, codes 101 and 141 report the problem to the user, and any other
 * code is ignored.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CheckInFillCheckBean;
import com.tallatix.lightnovel.R;

class CheckInFillCallback implements CallBackInterface

 {
    final CheckInActivity activity;
    /**
     * The day the user asked to fill, passed back unchanged on success.
     */
    final int day;

     CheckInFillCallback(final CheckInActivity activity, final int day) {
         this.activity = activity;
         this.day = day;
    }

    @Override
    public Object callBack(final Object o) {
        // A null reply or one of the wrong type is treated as a network failure.
        if (o == null || !(o instanceof CheckInFillCheckBean)) {
            AppUtil.showToast(R.string.network_exception, false);
        }
        else {
            final CheckInFillCheckBean checkInFillCheckBean = (CheckInFillCheckBean)o;
            if (checkInFillCheckBean.getCode() == 100) {
                this.activity.onFillCheckInSuccess(this.day);
            }
            else if (checkInFillCheckBean.getCode() == 101) {
                AppUtil.showToast(checkInFillCheckBean.getMessage(), false);
            }
            else if (checkInFillCheckBean.getCode() == 141) {
                // Code 141 opens the recharge dialog with three fixed resource strings plus the
                // server's message.
                AppNavigator.showChargeDialog(this.activity, this.activity.getResources().getString(R.string.checkin_lacktadou_title), this.activity.getResources().getString(R.string.dialog_chapter_end_button), this.activity.getResources().getString(R.string.checkin_recharge_im), checkInFillCheckBean.getMessage());
            }
        }
        return null;
    }
}
