/*
 * Clears UpdateManager's updating state on every broadcast it receives. onReceive does not compare
 * the action with ACTION_DOWNLOAD.
 */
package com.tallatix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.account.UpdateManager;

public class DownLoadReceiver extends BroadcastReceiver {

    public static final String ACTION_DOWNLOAD = "android.tadu.download";

    @Override
    public void onReceive(Context context, Intent intent) {
        UpdateManager.resetUpdating();
    }
}
