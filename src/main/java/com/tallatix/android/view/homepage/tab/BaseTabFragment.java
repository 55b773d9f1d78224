/*
 * Base for home-page tab fragments. Once the view exists, it subscribes the fragment to the
 * default EventBus, keeps the view in rootView, runs the subclass's init() and only then marks the
 * view as created; it unsubscribes in onDestroy. Subclasses supply init, onShow, onHide, refresh
 * and scrollToTop. The lifecycle methods report fragment tracing and session start and stop to the
 * NBS agent under the concrete class name.
 */
package com.tallatix.android.view.homepage.tab;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public abstract class BaseTabFragment extends Fragment {
    View rootView;
    Activity activity;
    /**
     * Set only after init() has returned and never reset, so subclasses check it before touching
     * views built in init().
     */
    private boolean viewCreated;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens here and unregistration in onDestroy, so a fragment whose view is
        // recreated skips registering again; EventBus throws on a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // rootView must be set before init() because findView() reads it; viewCreated is set
        // after, so refresh or scroll calls guarded by isViewCreated() never see half-built
        // subclass fields.
        rootView = view;
        init();
        viewCreated = true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public abstract void onShow();
    public abstract void onHide();
    public abstract void init();
    public abstract void refresh();
    /**
     * scroll listView to top
     */
    public abstract void scrollToTop();
    /**
     * Only valid from onViewCreated on; rootView is null before that and the lookup throws.
     */
    View findView(int id) {
        return rootView.findViewById(id);
    }

    public boolean isViewCreated() {
        return viewCreated;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
