/*
 * Broadcast receiver for reader status. Battery extras update the shared battery percentage and
 * redraw the book view. Connectivity changes notify the activity and store the new network state,
 * and time ticks refresh the status bar and the reading time.
 */
package com.tallatix.android.view.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.util.AppUtil;

class ReaderStatusReceiver extends android.content.BroadcastReceiver {

    final BookActivity activity;

    ReaderStatusReceiver(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            // Both extras default to -1, so intents without them are skipped and division by zero
            // is avoided. For example, level 45 with scale 50 gives 45 * 100 / 50 = 90.
            if (level >= 0 && scale > 0) {
                com.tallatix.android.view.reader.BookActivity.batteryLevel = (level * 100) / scale;
                if (activity.bookView != null)
                    activity.bookView.postInvalidate();
            }
            if (intent.getAction().equals(
                    android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
                // onNetworkChanged runs before networkState is replaced, so at that point the
                // field still holds the previous state.
                activity.onNetworkChanged();
                // 保存最新网络状态
                activity.networkState = AppUtil.getNetworkInfo();
            }
            if (intent.getAction().equals(
                    android.content.Intent.ACTION_TIME_TICK)) {
                try {
                    // The status bar is not refreshed while a page flip is under way;
                    // updateReadingTime sits outside the try and runs on every tick.
                    if (!activity.bookView.flipping) {
                        activity.refreshStatusBar(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.updateReadingTime();
            }
        }
    }

}
