/*
 * Refreshes the import screen's server info whenever a broadcast it is registered for arrives. The
 * intent's contents are not read.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateReceiver extends BroadcastReceiver {
    final ComputerImportActivity activity;

    UpdateReceiver(ComputerImportActivity aActivity) {
        activity = aActivity;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateServerInfo();

    }

}
