/*
 * Click handler for a role category image: between the click-tracing enter and exit hooks it
 * passes the position captured at bind time to the adapter's category listener.
 */
package com.tallatix.android.view.account.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RoleCategoryClickListener implements View.OnClickListener {
    final RoleCategoryAdapter adapter;
    final int position;

    RoleCategoryClickListener(RoleCategoryAdapter roleCategoryAdapter, int i) {
        this.adapter = roleCategoryAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.adapter.listener.onCategoryClick(this.position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
