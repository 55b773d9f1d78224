/*
 * Callback contract used by DownloadManager. onProgress receives percentages, and onCommand
 * receives UpdateManager codes. DownloadCallbackStub returns itself as its binder, so an
 * in-process implementation just extends it.
 */
package com.tallatix.android.common.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * DownloadManager 的下载回调：进度（0-100）和给回调方的命令
 */
public interface DownloadCallbackInterface extends IInterface {

    void onProgress(int totalProgress) throws RemoteException;

    void onCommand(int command) throws RemoteException;

    abstract class DownloadCallbackStub extends Binder implements DownloadCallbackInterface {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
