/*
 * Abstract fragment for book store tabs that declares the loading, empty-state, refresh and
 * release hooks subclasses must implement. It also reports its lifecycle to the instrumentation
 * agent by concrete class name: tracing starts in onCreate, and the session is marked started in
 * onStart and stopped in onPause.
 */
package com.tallatix.android.view.bookstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public abstract class BookStoreBaseFragment extends Fragment {

    static final String TAB_NAME_KEY = "tabname";
    static final String URL_KEY = "url";

    public abstract void onLoadComplete();

    public abstract void loadContent();

    public abstract void showEmptyState();

    public abstract void refreshData();

    public abstract void releaseResources();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPause() {
        // The stop is reported before super.onPause, together with whether the fragment was still
        // visible at that point.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
