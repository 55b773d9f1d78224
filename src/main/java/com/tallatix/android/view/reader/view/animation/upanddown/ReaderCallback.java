/*
 * The Stub returns itself from asBinder, so a callback passes through the interface as the same
 * local object.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 阅读服务打开章节的结果回调：0 成功，1 失败。服务和视图在同一进程，Stub 直接当本地对象用。
 */
public interface ReaderCallback extends IInterface {

    void onResult(int result) throws RemoteException;

    abstract class Stub extends Binder implements ReaderCallback {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
