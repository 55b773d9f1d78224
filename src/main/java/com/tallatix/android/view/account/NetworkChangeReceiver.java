/*
 * Broadcast receiver for the check-in screen that reloads the week data when connectivity returns.
 * It reads the loading flag that CheckInWeekCallback clears, so a reconnect during a load does not
 * start a second one.
 */
package com.tallatix.android.view.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver

 {
    final CheckInActivity activity;

    NetworkChangeReceiver(final CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The string is the connectivity service name, the same value as
        // Context.CONNECTIVITY_SERVICE.
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(0);
        final NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(1);
        // Reload once mobile or wifi is connected again, unless a load is already running
        if (((networkInfo != null && networkInfo.isConnected()) || (networkInfo2 != null && networkInfo2.isConnected())) && !this.activity.loading) {
            this.activity.loadWeekData();
        }
    }
}
