package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.view.account.adapter.LateReadAdapter;
import com.tallatix.android.view.bookstore.BookInfoActivity;

/**
 * Opens BookInfoActivity for a tapped recently-read book, passing its id as the bookId extra.
 */
class LateReadBookClickListener implements LateReadAdapter.OnBookClickListener {
    final LateReadBookActivity activity;

    LateReadBookClickListener(LateReadBookActivity lateReadBookActivity) {
        this.activity = lateReadBookActivity;
    }

    @Override
    public void onBookClick(String bookId) {
        Intent intent = new Intent(activity, BookInfoActivity.class);
        intent.putExtra("bookId", bookId);
        activity.startActivity(intent);
    }
}
