/*
 * Finishes setup once the reader service is bound. It stores the service proxy on the view,
 * registers the view's callback stub, gives the service to the chapter adapter and then loads the
 * book.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class ReaderServiceConnection implements ServiceConnection {
    final UpAndDownView view;

    ReaderServiceConnection(UpAndDownView view) {
        this.view = view;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        view.service = IReaderService.Stub.asInterface(service);
        try {
            view.service.register(view.callbackStub);
        } catch (RemoteException e) {
        }
        view.chapterAdapter.setService(view.service);
        // loadBook runs after the service field is set, because it calls the service to set the
        // current chapter.
        view.loadBook();
    }
}
