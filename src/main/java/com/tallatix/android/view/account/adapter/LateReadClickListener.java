/*
 * Click handler for a recently read row: between the click-tracing enter and exit hooks, it looks
 * up the book at the position captured at bind time and passes its id to the adapter's book
 * listener.
 */
package com.tallatix.android.view.account.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LateReadClickListener implements View.OnClickListener {
    final LateReadAdapter adapter;
    final int position;

    LateReadClickListener(LateReadAdapter lateReadAdapter, int i) {
        this.adapter = lateReadAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.adapter.clickListener.onBookClick(this.adapter.books.get(this.position).getBookId());
        NBSEventTraceEngine.onClickEventExit();
    }
}
