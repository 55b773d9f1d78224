/*
 * Records the outcome of a book-update upload in the "uploadBookUpdateInfo" preference. It writes
 * "success" only for an UploadBookUpdateInfo whose code is 100, and "failed" for any other code,
 * any other type, or null, since null fails the instanceof test. It always returns null.
 */
package com.tallatix.android.common.task;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.UploadBookUpdateInfo;

class UploadBookUpdateCallback implements CallBackInterface {
	final AccountManager manager;

    UploadBookUpdateCallback(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public Object callBack(Object callback) {
        if (!(callback instanceof UploadBookUpdateInfo)) {
            AppPreferences.setAppFlag("uploadBookUpdateInfo", "failed");
        } else {
            UploadBookUpdateInfo uploadBookUpdateInfo = (UploadBookUpdateInfo) callback;
            if ((uploadBookUpdateInfo != null)
                    && (uploadBookUpdateInfo.getCode() == 100)) {
                AppPreferences.setAppFlag("uploadBookUpdateInfo", "success");
            } else {
                AppPreferences.setAppFlag("uploadBookUpdateInfo", "failed");
            }
        }

        return null;
    }
}
