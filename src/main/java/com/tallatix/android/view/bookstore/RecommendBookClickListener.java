/*
 * Opens another BookInfoActivity for a recommended book when its view is clicked.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.json.result.BookRecommendList;

import java.util.List;

@NBSInstrumented
class RecommendBookClickListener implements View.OnClickListener {
    final BookInfoActivity activity;
    final List list;

    RecommendBookClickListener(BookInfoActivity bookInfoActivity, List list) {
        activity = bookInfoActivity;
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent = new Intent(activity, BookInfoActivity.class);
        // The clicked view's tag must be an Integer index into the list, whose items are
        // BookRecommendList; for example, tag 0 opens the first recommendation's book id.
        intent.putExtra("bookId", ((BookRecommendList) list.get(((Integer) view.getTag()).intValue())).getBookId());
        activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
