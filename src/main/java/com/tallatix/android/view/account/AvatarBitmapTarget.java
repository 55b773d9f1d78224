package com.tallatix.android.view.account;

import android.graphics.Bitmap;

/**
 * Glide target that puts the loaded avatar bitmap into the avatar view.
 */
class AvatarBitmapTarget extends com.bumptech.glide.g.b.j<Bitmap>

 {
    final UserSpaceActivity activity;

     AvatarBitmapTarget(final UserSpaceActivity activity) {
        super();

         this.activity = activity;
    }

    @Override
    public void a(final Bitmap imageBitmap, final com.bumptech.glide.g.a.c_2<? super Bitmap> animation) {
        this.activity.avatarView.setImageBitmap(imageBitmap);
    }
}
