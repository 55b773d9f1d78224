/*
 * Glide target that takes a decoded avatar bitmap and places it directly into the user space
 * screen's avatar view once loading finishes.
 */
package com.tallatix.android.view.account;

import android.graphics.Bitmap;

class AvatarBitmapTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap>

 {
    final UserSpaceActivity activity;

     AvatarBitmapTarget(final UserSpaceActivity activity) {
        super();

         this.activity = activity;
    }

    @Override
    public void onResourceReady(final Bitmap imageBitmap, final com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
        this.activity.avatarView.setImageBitmap(imageBitmap);
    }
}
