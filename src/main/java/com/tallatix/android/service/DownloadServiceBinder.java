/*
 * Entry points that other components reach through IDownloadService; each call is forwarded
 * straight to the owning DownloadFileServer.
 */
package com.tallatix.android.service;

import android.os.Bundle;

import com.tallatix.android.common.aidl.DownloadCallbackInterface;
import com.tallatix.android.common.aidl.IDownloadService;

/**
 * DownloadFileServer 的Binder：登记回调（以下载类型为cookie）和提交下载
 */
class DownloadServiceBinder extends IDownloadService.Stub {

    final DownloadFileServer service;

    DownloadServiceBinder(DownloadFileServer service) {
        this.service = service;
    }

    @Override
    public void registerCallback(DownloadCallbackInterface callback, int type) {
        // Null callbacks are ignored; the type is boxed into the cookie stored with the callback.
        if (callback != null) {
            service.callbacks.register(callback, Integer.valueOf(type));
        }
    }

    @Override
    public void unregisterCallback(DownloadCallbackInterface callback) {
        if (callback != null) {
            service.callbacks.unregister(callback);
        }
    }

    @Override
    public void startDownload(Bundle data) {
        // The bundle is passed on unchanged, with no checks here.
        service.enqueueTask(data);
    }
}
