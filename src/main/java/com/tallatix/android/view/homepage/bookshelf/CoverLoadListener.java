package com.tallatix.android.view.homepage.bookshelf;

import android.view.View;

import com.bumptech.glide.g.b.m;
import com.bumptech.glide.g.f_2;
import com.bumptech.glide.load.resource.b.b_2;

/**
 * Glide request listener for a bookshelf cover; it works on the row holder it was created with.
 */
class CoverLoadListener implements f_2<String, b_2> {
    final BookshelfAdapter adapter;
    final BookshelfAdapter.ViewHolder holder;
    
    CoverLoadListener(BookshelfAdapter adapter, BookshelfAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public boolean a(Exception e, String model, m<b_2> target, boolean isFirstResource) {
        // Returns false so Glide still shows the error placeholder itself.
        return false;
    }
    
    @Override
    public boolean a(b_2 resource, String model, m<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The loaded cover already shows the title, so the text overlay is hidden; false lets
        // Glide set the image.
        holder.coverNameView.setVisibility(View.GONE);
        return false;
    }
    
}
