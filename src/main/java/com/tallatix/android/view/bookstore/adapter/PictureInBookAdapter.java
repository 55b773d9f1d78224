/*
 * Shows a book's pictures in an adapter view, one ImageView per item, loading each picture's
 * narrow image with Glide. The list given to the constructor is kept as the same object, so
 * changes to it show once the view refreshes. Each time an item is bound, the image size is picked
 * from the screen width.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.PictureInBookResult;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;

public class PictureInBookAdapter extends BaseAdapter {
    Context context;
    ArrayList<PictureInBookResult.PictureInBook> pictures;

    public PictureInBookAdapter(Context context, ArrayList<PictureInBookResult.PictureInBook> list) {
        this.context = context;
        this.pictures = list;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int i) {
        return pictures.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PictureViewHolder pictureViewHolder;
        if (view == null) {
            pictureViewHolder = new PictureViewHolder();
            view = View.inflate(context, R.layout.picture_in_book_adapter, null);
            pictureViewHolder.image = (ImageView) view.findViewById(R.id.picture_adapter_image);
            view.setTag(pictureViewHolder);
        } else {
            pictureViewHolder = (PictureViewHolder) view.getTag();
        }
        ViewGroup.LayoutParams layoutParams = pictureViewHolder.image.getLayoutParams();
        // When AppUtil reports a screen width over 500, the image gets a fixed 107 by 159 dp box;
        // otherwise it keeps its own width at a height of 150 dp.
        if (AppUtil.getScreenWidth() > 500) {
            layoutParams.width =  AppUtil.dpToPx(107.0f);
            layoutParams.height =  AppUtil.dpToPx(159.0f);
        } else {
            // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT.
            layoutParams.width = -2;
            layoutParams.height =  AppUtil.dpToPx(150.0f);
        }

         // The default cover shows both while the image loads and if the load fails.
         Glide.with(context)
                .load(pictures.get(i).getNarrowImage())
                .placeholder(R.drawable.bookinfo_cover_def)
                .error(R.drawable.bookinfo_cover_def)
                .into(pictureViewHolder.image);

        return view;
    }

    class PictureViewHolder {
        ImageView image;
    }
}
