/*
 * Base for tab fragments that fetch data only once they are both ready and shown. Subclasses set
 * isPrepared when their views exist and isLoaded after a successful load. Visibility arrives
 * through setUserVisibleHint, and that and the subclass both call lazyLoad, which decides whether
 * to call loadData. The lifecycle hooks also report tracing under the fragment's class name.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tallatix.android.view.customControls.ScrollableViewHelper;

@NBSInstrumented
public abstract class LazyLoadFragment extends Fragment implements ScrollableViewHelper.ViewProvider {
    boolean isPrepared;
    boolean isLoaded;
    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint is read after super stores the flag, so it matches the value passed
        // in.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }

    private void onVisible() {
        lazyLoad(false);
    }

    private void onInvisible() {
    }

    // 刷新时只要视图已准备好就加载；否则仅在可见且尚未加载过时加载
    public void lazyLoad(boolean isRefresh) {
        if (isRefresh) {
            if (isPrepared) {
                loadData();
            }
        } else {
            // A tab shown before its views are ready loads later, when the subclass sets
            // isPrepared and calls lazyLoad again.
            if (!isPrepared || !isVisibleToUser || isLoaded)
                return;
            loadData();
        }
    }

    public abstract CharSequence getTitle();

    public abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(),isVisible());
        super.onPause();
    }

}
