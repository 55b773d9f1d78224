/*
 * Receives battery, connectivity and time-tick broadcasts for the reading screen. It updates the
 * static battery level and redraws the read view, tells the controller about network changes and
 * stores the connection state, and refreshes the displayed time.
 */
package com.tallatix.android.view.readbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.util.AppUtil;

class ReadBookStatusReceiver extends BroadcastReceiver {
    final MyBookActivity activity;

    ReadBookStatusReceiver(MyBookActivity myBookActivity) {
        this.activity = myBookActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            int intExtra = intent.getIntExtra("level", -1);
            int intExtra2 = intent.getIntExtra("scale", -1);
            // The battery extras are checked on every intent, and a missing extra reads as -1 and
            // is skipped. For example, level 45 and scale 50 give 4500 / 50 = 90 percent.
            if (intExtra >= 0 && intExtra2 > 0) {
                MyBookActivity.batteryLevel = (intExtra * 100) / intExtra2;
                if (this.activity.readView != null) {
                    this.activity.readView.postInvalidate();
                }
            }
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (this.activity.readerController != null) {
                    this.activity.readerController.onNetworkChanged();
                }
                // The controller is notified before networkConnected is updated, so during that
                // call the field still holds the old value.
                this.activity.networkConnected = AppUtil.getNetworkInfo().isConnectToNetwork();
            }
            if (intent.getAction().equals("android.intent.action.TIME_TICK")) {
                this.activity.updateTime();
            }
        }
    }
}
