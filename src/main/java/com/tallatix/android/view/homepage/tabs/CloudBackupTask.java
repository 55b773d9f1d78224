/*
 * Uploads reading progress for the current user's bookshelf to the cloud, and runs on its own
 * thread. It reads the user's last backup time and asks the bookshelf manager for books using that
 * value. Each book becomes a JSON record with its id, a shared backup time, its chapter number and
 * its offset, and the wrapped list is sent through AccountManager. BackupResultCallback saves the
 * new time only after a reply with code 100, so a failed upload leaves the old time in place.
 */
package com.tallatix.android.view.homepage.tabs;

import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.CloudBookShelf;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class CloudBackupTask implements Runnable {
    final HomeTabManager owner;

    CloudBackupTask(HomeTabManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        JSONArray array = new JSONArray();
        CloudBookShelf cloudBookShelf = new CloudBookShelf();
        String userId = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
        // This is the same key, username plus a fixed suffix, that BackupResultCallback writes
        // after a successful reply.
        String lastBackupTime = AppPreferences.getAppFlagString(userId + "cloudBookShelf");
        List<BookInfo> bookInfos = BookshelfManager.getInstance().getBooksByFolder(lastBackupTime);
        if (bookInfos != null && bookInfos.size() != 0) {
            // One timestamp is taken before the loop, so every record and the saved flag carry the
            // same value.
            String backupTime = AppUtil.getCurrentTimeString();
            try {
                for (BookInfo item : bookInfos) {
                    JSONObject o = new JSONObject();
                    o.put("bookId", item.getBookId());
                    o.put("backupTime", backupTime);
                    // A chapter number of 0 is sent as 1, so the upload never carries part 0. Any
                    // other value passes through unchanged.
                    if (item.getChapterInfo().getChapterNum() == 0) {
                        o.put("readPartNum", 1);
                    } else {
                        o.put("readPartNum", item.getChapterInfo().getChapterNum());
                    }
                    o.put("bookOffset", item.getChapterInfo().getBookOffset());
                    array.put(o);
                }
                JSONObject object = new JSONObject();
                object.put("cloudBookShelfList", array);
                cloudBookShelf.setCloudBookShelfList(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request goes out only when a list string was built.
            if (!TextUtils.isEmpty(cloudBookShelf.getCloudBookShelfList())) {
                Log.e("tester", ">>>备份");
                new AccountManager().requestBase(new BackupResultCallback(this, userId, backupTime),
                        cloudBookShelf, owner.activity, "", false, true, true, false, true);
            }
        }
    }
}
