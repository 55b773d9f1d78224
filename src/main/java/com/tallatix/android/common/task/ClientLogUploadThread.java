/*
 * Background thread that calls uploadClientLog. With checkInterval set, it calls it only if at
 * least 43,200,000 ms (12 hours) have passed since the time stored under "uploadClientLogTime";
 * otherwise it calls it unconditionally. Any exception is printed and the thread ends.
 */
package com.tallatix.android.common.task;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;

class ClientLogUploadThread extends Thread {
	final AccountManager manager;
    final boolean checkInterval;

    ClientLogUploadThread(AccountManager manager,
                          boolean checkInterval) {
        super();
        this.manager = manager;
        this.checkInterval = checkInterval;
    }

    @Override
    public void run() {
        try {
            if (checkInterval) {
                long now = AppUtil.getCurrentTime();
                // The default of 0 means a device with no stored time uploads on its first run.
                long lastUploadTime = AppPreferences.getAppFlagLong("uploadClientLogTime", 0L);
                // upload at most every 12 hours
                if (now - lastUploadTime >= 43200000L)
                    manager.uploadClientLog();
            } else {
                manager.uploadClientLog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
