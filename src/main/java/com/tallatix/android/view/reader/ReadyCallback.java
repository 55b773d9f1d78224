/*
 * When invoked, flushes any pending load the activity holds and then marks its chapters ready; the
 * argument is ignored and null is returned.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.CallBackInterface;

class ReadyCallback implements CallBackInterface {
    final BookActivity activity;

    ReadyCallback(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object obj) {
        if (activity.hasPendingLoad) {
            activity.flushPendingLoad();
        }
        activity.chaptersReady = true;
        return null;
    }
}
