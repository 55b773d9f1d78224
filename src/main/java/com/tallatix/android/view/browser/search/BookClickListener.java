/*
 * Handles a click on a search result row. It records a tracking event and starts the book details
 * activity with the row's book id as the bookId extra. The holder's activity serves both as the
 * intent context and as the starter. The body sits between click trace enter and exit calls.
 */
package com.tallatix.android.view.browser.search;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.json.result.BookResult;
import com.tallatix.android.view.bookstore.BookInfoActivity;

@NBSInstrumented
class BookClickListener implements View.OnClickListener {
    final SearchResultViewHolder holder;
    final BookResult.SearchBookInfo info;

    BookClickListener(SearchResultViewHolder holder, BookResult.SearchBookInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        TrackingEvents.trackEvent("Focus_SearchResults_ClickBook");

        Intent intent = new Intent(holder.activity, BookInfoActivity.class);
        intent.putExtra("bookId", info.getBookId());
        holder.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
