package com.tallatix.android.common.fileload;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.FileUploadBean;

class UploadCallback implements g.d_2<FileUploadBean> {

    final CallBackInterface callback;
    final FileLoadHelper loader;

    UploadCallback(FileLoadHelper loader, CallBackInterface callback) {

        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResponse(g.b_2<FileUploadBean> call, g.u<FileUploadBean> response) {
        // Only status 200 delivers the body; every other status, and any failure, gives the
        // callback null.
        if (response.b() == 200) {
            callback.callBack(response.f());
        } else {
            callback.callBack(null);
        }
    }

    @Override
    public void onFailure(g.b_2<FileUploadBean> call, Throwable t) {
        t.printStackTrace();
    	callback.callBack(null);

    }

}
