/*
 * Handles clicks on a bookmark row's delete icon. It holds the adapter and the position fixed when
 * the row was bound, and on click passes that position to the adapter's delete listener inside the
 * click tracing library's enter and exit calls.
 */
package com.tallatix.android.view.listPage.comment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BookMarkDeleteClickListener implements View.OnClickListener {
    final BookMarkAdapter adapter;
    final int position;

    BookMarkDeleteClickListener(BookMarkAdapter bookMarkAdapter, int pos) {
        this.adapter = bookMarkAdapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        adapter.deleteListener.onDelete(position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
