/*
 * Binder contract for the download service: callers register callbacks per download type and start
 * downloads with a Bundle. Stub makes the service object its own binder, so a client can cast the
 * binder it receives back through asInterface.
 */
package com.tallatix.android.common.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 下载服务的Binder接口（原为AIDL接口，这里是同进程使用的Java形式）。
 * 回调按下载类型登记，服务只通知同类型的回调
 */
public interface IDownloadService extends IInterface {

    void registerCallback(DownloadCallbackInterface callback, int type) throws RemoteException;

    void unregisterCallback(DownloadCallbackInterface callback) throws RemoteException;

    /**
     * data 的键见 DownloadFileServer 的 *_EXTRA 常量
     */
    void startDownload(Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadService {

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Binders of this process are the service object itself.
         */
        public static IDownloadService asInterface(IBinder binder) {
            // Any binder that does not implement this interface, and null, yields null, so callers
            // must check the result before use.
            if (binder instanceof IDownloadService) {
                return (IDownloadService) binder;
            }
            return null;
        }
    }
}
