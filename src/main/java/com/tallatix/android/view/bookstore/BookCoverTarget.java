package com.tallatix.android.view.bookstore;

import android.graphics.drawable.Drawable;

/**
 * Glide target that sets the loaded cover as the cover view's background.
 */
class BookCoverTarget extends com.bumptech.glide.g.b.j<Drawable> {
    final BookInfoActivity activity;

    BookCoverTarget(BookInfoActivity bookInfoActivity) {
        activity = bookInfoActivity;
    }

    @Override
    public void a(Drawable drawable, com.bumptech.glide.g.a.c_2<? super Drawable> animation) {
        activity.coverView.setBackgroundDrawable(drawable);
    }
}
