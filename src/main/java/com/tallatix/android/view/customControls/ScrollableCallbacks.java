/*
 * Contract for a scrollable view that reports and sets its vertical offset, attaches to a parent
 * ViewGroup, and keeps a registry of ObservableListView.ScrollCallback listeners.
 */
package com.tallatix.android.view.customControls;

import android.view.ViewGroup;

public interface ScrollableCallbacks {

    int getScrollY();

    void registerScrollCallback(ObservableListView.ScrollCallback callback);

    void unregisterScrollCallback(ObservableListView.ScrollCallback callback);

    void clearCallbacks();

    void scrollTo(int y);
    void attachTo(ViewGroup v);

    @Deprecated
    void addScrollCallback(ObservableListView.ScrollCallback callback);
}
