/*
 * Handles a click on a search row's add button. It records a tracking event, builds an
 * add-favorites scheme URL from the book id (for example, book id 42 gives tadu:addfavorites/42),
 * and passes it to the URL scheme handler. The handler is given a callback that can rebind the
 * same row. The body is wrapped in click trace enter and exit calls.
 */
package com.tallatix.android.view.browser.search;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.json.result.BookResult;
import com.tallatix.android.view.browser.UrlSchemeHandler;

@NBSInstrumented
class AddBookClickListener implements View.OnClickListener {
    final SearchResultViewHolder holder;
    final BookResult.SearchBookInfo info;

    AddBookClickListener(SearchResultViewHolder holder, BookResult.SearchBookInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        TrackingEvents.trackEvent("Focus_SearchResults_AddtoBookshelf");
        UrlSchemeHandler.handleUrl(holder.activity, "tadu:addfavorites/" + info.getBookId(),
                new AddBookCallback(AddBookClickListener.this));
        NBSEventTraceEngine.onClickEventExit();
    }
}
