/*
 * Forwards a tap on a role tile to the adapter's OnRoleSelectedListener, passing the role index
 * captured at bind time, between NBS click-trace enter and exit calls.
 */
package com.tallatix.android.view.account.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RoleClickHandler implements View.OnClickListener {

    final RoleListAdapter adapter;
    final int position;

    RoleClickHandler(RoleListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The listener is read at tap time, so setOnRoleSelectedListener must have been called
        // before any tile is tapped.
        adapter.itemClickListener.onRoleSelected(position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
