/*
 * Opens BookInfoActivity for the commented book when a comment row is tapped, passing the book id
 * as an intent extra, between NBS click-trace enter and exit calls.
 */
package com.tallatix.android.view.account.space;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.json.result.CommentMyInfo;
import com.tallatix.android.view.bookstore.BookInfoActivity;

@NBSInstrumented
class CommentClickListener implements View.OnClickListener {
    final CommentListFragment fragment;
    final CommentMyInfo comment;

    CommentClickListener(CommentListFragment fragment, CommentMyInfo comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // fragment.context is assigned in onCreateView, so rows become clickable only after the
        // fragment's view exists.
        final Intent intent = new Intent(fragment.context, BookInfoActivity.class);
        // The receiving activity reads the book id from the "bookId" extra key.
        intent.putExtra("bookId", comment.getBookId());
        fragment.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
