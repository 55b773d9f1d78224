/*
 * Binding callback for WifiService: once connected, it stores the service on the activity and
 * refreshes the server info shown on screen.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ImportServiceConnection implements ServiceConnection {

    private final ComputerImportActivity activity;

    ImportServiceConnection(ComputerImportActivity aActivity) {
        activity = aActivity;

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.wifiService = ((WifiService.WifiBinder) service).getService();
        // An error from the refresh is only printed, so wifiService stays assigned.
        try {
            activity.updateServerInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
