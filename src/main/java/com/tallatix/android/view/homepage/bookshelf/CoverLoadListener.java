/*
 * Glide listener for bookshelf cover loads that hides the title overlaid on the cover once a real
 * image arrives, and leaves it showing when the load fails.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.view.View;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

class CoverLoadListener implements RequestListener<String, GlideDrawable> {
    final BookshelfAdapter adapter;
    final BookshelfAdapter.ViewHolder holder;
    
    CoverLoadListener(BookshelfAdapter adapter, BookshelfAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Returning false leaves Glide's normal failure handling in place, so the placeholder and
        // the title stay visible.
        return false;
    }
    
    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The loaded cover carries its own title, so the overlay is hidden; returning false lets
        // Glide still put the image into the view.
        holder.coverNameView.setVisibility(View.GONE);
        return false;
    }
    
}
