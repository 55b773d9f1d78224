/*
 * Content observer that forwards each change notification to the activity's onObservedChange,
 * after the base class's own handling.
 */
package com.tallatix.android.view.readbook;

import android.database.ContentObserver;
import android.os.Handler;

class ContentChangeObserver extends ContentObserver {
    final MyBookActivity activity;

    ContentChangeObserver(MyBookActivity myBookActivity, Handler handler) {
        super(handler);
        this.activity = myBookActivity;
    }

    @Override
    public void onChange(boolean z) {
        super.onChange(z);
        this.activity.onObservedChange();
    }
}
