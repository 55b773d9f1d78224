/*
 * Click handler for one book in the search results that records a tracking event and opens the
 * book by passing a "tadu:readbook/" URL with its id to UrlSchemeHandler.handleUrl.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.json.result.BookResult;

@NBSInstrumented
class SearchResultBookClickListener implements View.OnClickListener {

    final SearchBookActiviy activity;

    final BookResult.SearchBookInfo bookInfo;

    SearchResultBookClickListener(SearchBookActiviy activity, BookResult.SearchBookInfo info) {
        this.activity = activity;
        this.bookInfo = info;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        TrackingEvents.trackEvent("Focus_SearchResults_ReadingBook");
        // The URL is the prefix plus the raw id, e.g. id 123 gives "tadu:readbook/123"; null is
        // passed as the third argument.
        UrlSchemeHandler.handleUrl(activity, "tadu:readbook/" + bookInfo.getBookId(), null);
        NBSEventTraceEngine.onClickEventExit();
    }

}
