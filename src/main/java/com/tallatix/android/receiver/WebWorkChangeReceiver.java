/*
 * On each broadcast, resumes pending FileLoadHelper transfers. It then tells the current
 * BookActivity and MyBookActivity instances, when present and not finishing, that the network
 * changed.
 */
package com.tallatix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.fileload.FileLoadHelper;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.android.view.reader.BookActivity;

public class WebWorkChangeReceiver extends BroadcastReceiver {
    private BookActivity bookActivity ;
    private MyBookActivity myBookActivity ;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Exceptions from resuming are printed and swallowed, so the activities are still
        // notified.
        try {
            FileLoadHelper.getInstance().resumePending();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both fields are overwritten with fresh getInstance() results on every broadcast.
        bookActivity = BookActivity.getInstance();
        myBookActivity = MyBookActivity.getInstance();

        if (bookActivity != null && !bookActivity.isFinishing()){
            bookActivity.onNetworkChanged();
        }
        if (myBookActivity != null && !myBookActivity.isFinishing()){
            myBookActivity.onNetworkChanged();
        }
    }
}
