/*
 * Declares the reader service calls, each of which may throw RemoteException like any Binder
 * interface. Its Stub registers itself under DESCRIPTOR. asInterface returns that same object
 * through queryLocalInterface, with no proxy class, so it gives null for a null binder or for one
 * with no local interface under DESCRIPTOR.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * 阅读服务的接口：登记回调、设置书和当前章节、按行取内容。服务是本进程的，
 * asInterface 取回服务里的本地对象。
 */
public interface IReaderService extends IInterface {

    String DESCRIPTOR = "com.tallatix.android.view.reader.view.animation.upanddown.IReaderService";

    void register(ReaderCallback callback) throws RemoteException;

    void unregister(ReaderCallback callback) throws RemoteException;

    void setBook(Book book) throws RemoteException;

    void setCurrentChapter(Chapter chapter) throws RemoteException;

    /** line 所在章节的全部行 */
    List<Line> getPageLines(Line line) throws RemoteException;

    /** 从 line 起一屏的行；next 为 false 时取 line 之前的一屏 */
    List<Line> getPageLines(Line line, boolean next) throws RemoteException;

    abstract class Stub extends Binder implements IReaderService {

        public Stub() {
            // This registration is what lets asInterface find the object through
            // queryLocalInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static IReaderService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return (IReaderService) local;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
