/*
 * Reloads the batch download screen's chapters each time it is invoked, ignores its argument and
 * always returns null.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.model.CallBackInterface;

class RefreshCallback implements CallBackInterface {
    final BatchDownloadActivity activity;

    RefreshCallback(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object obj) {
        activity.reloadChapters();
        return null;
    }
}
