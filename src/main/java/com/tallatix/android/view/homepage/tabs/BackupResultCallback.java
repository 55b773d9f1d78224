/*
 * Handles the server reply to a cloud bookshelf backup. It records the backup time under the
 * user's key only when the reply code is 100, so the next backup starts from that time.
 */
package com.tallatix.android.view.homepage.tabs;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CloudBookShelf;

class BackupResultCallback implements CallBackInterface {
    final CloudBackupTask task;
    final String username;
    final String backupTime;

    BackupResultCallback(CloudBackupTask task, String username, String backupTime) {
        this.task = task;
        this.username = username;
        this.backupTime = backupTime;
    }

    @Override
    public Object callBack(Object netMessage) {
        // A reply that is not a CloudBookShelf throws ClassCastException at this cast.
        CloudBookShelf ccs = (CloudBookShelf) netMessage;
        if (ccs.getCode() == 100)
            AppPreferences.setAppFlag(username + "cloudBookShelf", backupTime);
        return null;
    }
}
