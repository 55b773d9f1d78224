/*
 * Turns the result of an upload call into a single callback: the parsed FileUploadBean for status
 * 200, and null for any other status or a network failure.
 */
package com.tallatix.android.common.fileload;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.FileUploadBean;

class UploadCallback implements retrofit2.Callback<FileUploadBean> {

    final CallBackInterface callback;
    final FileLoadHelper loader;

    UploadCallback(FileLoadHelper loader, CallBackInterface callback) {

        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResponse(retrofit2.Call<FileUploadBean> call, retrofit2.Response<FileUploadBean> response) {
        if (response.code() == 200) {
            callback.callBack(response.body());
        } else {
            callback.callBack(null);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<FileUploadBean> call, Throwable t) {
        // A failure passes null, the same as a non-200 reply, so callers cannot tell the two
        // apart.
        t.printStackTrace();
    	callback.callBack(null);

    }

}
