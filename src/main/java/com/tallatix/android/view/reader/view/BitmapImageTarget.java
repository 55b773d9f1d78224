/*
 * Receives a bitmap when a Glide load finishes and shows it straight away in the image view given
 * to the constructor.
 */
package com.tallatix.android.view.reader.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class BitmapImageTarget extends SimpleTarget<Bitmap> {
    final BookSettingFontActivity activity;
    final ImageView imageView;

    BitmapImageTarget(BookSettingFontActivity bookSettingFontActivity, ImageView imageView) {
        this.activity = bookSettingFontActivity;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // The Glide animation argument is not applied, so the bitmap replaces the view's image in
        // one step.
        imageView.setImageBitmap(resource);
    }
}
