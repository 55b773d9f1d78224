/*
 * A bookshelf row click handler that opens BookCommentActivity for the book the row showed when
 * bound. The tracking event is logged first, and the trace-engine calls bracket the whole handler.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.listPage.BookCommentActivity;

@NBSInstrumented
class CommentClickListener implements View.OnClickListener {
    final BookshelfAdapter adapter;
    final ViewGroup parent;
    final BookInfo bookInfo;
    
    CommentClickListener(BookshelfAdapter adapter, ViewGroup parent, BookInfo bookInfo) {
        this.adapter = adapter;
        this.parent = parent;
        this.bookInfo = bookInfo;
    }
    
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("bookshelf_bookreview");
        
        // The row's parent must sit in a BaseActivity; any other context type fails this cast.
        Intent intent = new Intent((BaseActivity) parent.getContext(), BookCommentActivity.class);
        intent.putExtra("bookId", bookInfo.getBookId());
        // Besides the book id, fixed markers of 1 for entry and from tell the comment screen which
        // path opened it.
        intent.putExtra("entry", 1);
        intent.putExtra("from", 1);
        ((BaseActivity) parent.getContext()).startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
