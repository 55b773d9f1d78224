/*
 * Moves upload callbacks, which may arrive on any thread, to the UI thread by wrapping the data in
 * a LoadResultRunnable. It always returns null.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import com.tallatix.android.model.CallBackInterface;

class UiCallback implements CallBackInterface {

    final ComputerImportActivity activity;

    UiCallback(ComputerImportActivity aActivity) {
        activity = aActivity;

    }

    @Override
    public Object callBack(Object aObject) {
        activity.runOnUiThread(new LoadResultRunnable(this, aObject));
        return null;

    }

}
