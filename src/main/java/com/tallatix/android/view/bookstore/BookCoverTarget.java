/*
 * Receives a drawable loaded by Glide and shows it as the background of the activity's cover view.
 */
package com.tallatix.android.view.bookstore;

import android.graphics.drawable.Drawable;

class BookCoverTarget extends com.bumptech.glide.request.target.SimpleTarget<Drawable> {
    final BookInfoActivity activity;

    BookCoverTarget(BookInfoActivity bookInfoActivity) {
        activity = bookInfoActivity;
    }

    @Override
    public void onResourceReady(Drawable drawable, com.bumptech.glide.request.animation.GlideAnimation<? super Drawable> animation) {
        // setBackgroundDrawable replaces any background the cover view had.
        activity.coverView.setBackgroundDrawable(drawable);
    }
}
