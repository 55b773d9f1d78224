/*
 * Glide target that puts a loaded preview bitmap into the preview image view of the
 * FontDialog.FontTag it was created for, as soon as the resource is ready.
 */
package com.tallatix.android.view.reader.view.font;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;

class FontPreviewTarget extends SimpleTarget<Bitmap> {

    final FontDialog act;
    final FontDialog.FontTag tag;

    FontPreviewTarget(FontDialog dialog, FontDialog.FontTag tag) {
        super();
        this.act = dialog;
        this.tag = tag;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
        tag.previewView.setImageBitmap(resource);
    }

}
