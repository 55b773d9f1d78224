/*
 * Base fragment that reports its lifecycle to the NBS instrumentation agent and removes its own
 * entry from the app's activity stack on destroy. Tracing is keyed by the concrete class name, so
 * each subclass is reported separately.
 */
package com.tallatix.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tallatix.android.manager.AppManager;

@NBSInstrumented
public class TrackedFragment extends Fragment {

    @Override
    public void startActivity(Intent intent) {
        // Requires the fragment to be attached, since the call goes through getActivity.
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // The null check skips removal when the manager has no stack.
        if (AppManager.getInstance().getActivityStack() != null) {
            AppManager.getInstance().getActivityStack().removeActivity(getClass().getSimpleName());
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }

}
