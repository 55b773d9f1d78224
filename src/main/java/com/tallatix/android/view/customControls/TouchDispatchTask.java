/*
 * Runnable that delivers one captured MotionEvent to a given ViewGroup when run, so the dispatch
 * can be deferred, for example by posting it.
 */
package com.tallatix.android.view.customControls;

import android.view.MotionEvent;
import android.view.ViewGroup;

/* package */class TouchDispatchTask implements Runnable {
    final ObservableListView listView;
    final ViewGroup v;
    final MotionEvent e;

    TouchDispatchTask(ObservableListView listView, ViewGroup v, MotionEvent e) {
        this.listView = listView;
        this.v = v;
        this.e = e;
    }

    @Override
    public void run() {
        v.dispatchTouchEvent(e);
    }
}
