/*
 * Receives result codes from the reader service, which may arrive off the main thread, and hands
 * each one to CallbackRunnable on the main thread.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.RemoteException;

class ServiceCallbackStub extends ReaderCallback.Stub {
    final UpAndDownView view;

    ServiceCallbackStub(UpAndDownView view) {
        this.view = view;
    }

    @Override
    public void onResult(int result) throws RemoteException {
        view.runOnMainThread(new CallbackRunnable(this, result));
    }
}
