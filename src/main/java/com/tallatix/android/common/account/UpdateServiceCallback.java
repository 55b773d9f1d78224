/*
 * Receives DownloadManager callbacks for the update download and turns them into work on the
 * owning UpdateManager. Progress reaches the UI thread through ProgressRunnable only while the
 * progress dialog is showing. Command codes clear the update flag, show the retry dialog after a
 * failed install, call clearUserSession, or unregister this callback.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.RemoteException;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.DownloadCallbackInterface;
import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.StringUtil;
import com.tallatix.android.model.UpdateInfo;

class UpdateServiceCallback extends DownloadCallbackInterface.DownloadCallbackStub{
    final UpdateManager manager;
    UpdateServiceCallback(UpdateManager manager){
        this.manager=manager;
    }
    @Override
    public void onProgress(int totalProgress) throws RemoteException {
        // Progress is discarded unless the manager's progress dialog exists and is visible, so on
        // the startDownload path it is usually dropped.
        if (manager.dialog != null && manager.dialog.isShowing()) {
            manager.activity.runOnUiThread(new ProgressRunnable(this,totalProgress));
        }
    }

    @Override
    public void onCommand(int command) throws RemoteException {
        switch (command) {
            case UpdateManager.MSG_RESET_FLAG:
                UpdateManager.isUpdating = false;
                break;
            case UpdateManager.MSG_INSTALL_FAILED:
                // This local variable hides the manager field, which is why the following lines
                // use this.manager to reach UpdateManager.
                NotificationManager  manager = (NotificationManager) ApplicationData.instance.getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification id is derived from the static download URL, so it matches only
                // while UpdateInfo.getSrc() still returns the URL the task was enqueued with.
                manager.cancel(StringUtil.toNotificationId(UpdateInfo.getSrc()));
                this.manager.showRetryDialog(this.manager.activity, this.manager.updateInfo);
                break;
            case UpdateManager.MSG_OPEN_SETTINGS:
                AppNavigator.clearUserSession((Activity) this.manager.activity);
                break;
            case UpdateManager.MSG_UNREGISTER:
                // manager.serviceCallback is the one UpdateServiceCallback the manager creates, so
                // this unregisters this same object.
                DownloadManager.getInstance().unregisterCallback(this.manager.serviceCallback);
                break;
            // Command codes other than the four handled above are ignored.
            default:
                break;
        }
    }
}
