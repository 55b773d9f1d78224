/*
 * Handles the reply carrying the week's check-in data, storing it on the activity and drawing it
 * when the code is 100.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CheckInWeekDataBean;
import com.tallatix.lightnovel.R;

class CheckInWeekCallback implements CallBackInterface

 {
    final CheckInActivity activity;

     CheckInWeekCallback(final CheckInActivity activity) {
         this.activity = activity;
    }

    @Override
    public Object callBack(final Object o) {
        // The flag is cleared first on every reply, failures included, so NetworkChangeReceiver
        // can start a new load after a reconnect.
        this.activity.loading = false;

        if (o == null || !(o instanceof CheckInWeekDataBean)) {
            AppUtil.showToast(R.string.network_exception, false);
        }
        else {
            final CheckInWeekDataBean checkInWeekDataBean = (CheckInWeekDataBean)o;
            if (checkInWeekDataBean.getCode() == 100) {
                this.activity.weekData = checkInWeekDataBean.getData();
                this.activity.showWeekData(this.activity.weekData);
            }
            else if (checkInWeekDataBean.getCode() == 101) {
                AppUtil.showToast(R.string.network_exception, false);
            }
        }
        return null;
    }
}
