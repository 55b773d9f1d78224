/*
 * Callback contract for download progress and a final status code. Stub returns itself as its
 * binder, so an in-process implementation only extends Stub and supplies the two methods.
 */
package com.tallatix.android.common.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 下载服务回调（原为AIDL接口，这里是同进程使用的Java形式）
 */
public interface DownloadCallbackInterface extends IInterface {

    void onProgress(int progress) throws RemoteException;

    void onFinished(int status) throws RemoteException;

    abstract class Stub extends Binder implements DownloadCallbackInterface {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
