/*
 * Shows the picture list passed in the intent as a full-screen pager that opens at the given
 * index. Each page is an ImageView loaded through Glide, and the indicator shows the 1-based
 * position over the total.
 */
package com.tallatix.android.view.bookstore;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.model.json.PictureInBookResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 插图大图浏览：左右翻页，轻点显示或隐藏上下栏。启动时带 picture（位置）和 pictureList。
 */
public class BrowseChapterPictureActivity extends BaseActivity {

    View topLayout;
    View bottomLayout;
    TextView pageIndicator;
    List<PictureInBookResult.PictureInBook> pictureList = new ArrayList<PictureInBookResult.PictureInBook>();
    float downX;
    boolean isClick;
    int touchSlop;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_chapter_picture);
        Object list = getIntent().getSerializableExtra("pictureList");
        // Anything other than a List leaves the empty list. The pager then has no pages, and at
        // position 0 the indicator reads "1/0".
        if (list instanceof List)
            pictureList = (List<PictureInBookResult.PictureInBook>) list;
        int position = getIntent().getIntExtra("picture", 0);
        // The device's touch slop in pixels, kept for the pages' touch handling.
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        topLayout = findViewById(R.id.picture_browse_top);
        bottomLayout = findViewById(R.id.picture_browse_bottom);
        pageIndicator = (TextView) findViewById(R.id.picture_browse_indicator);
        findViewById(R.id.picture_browse_back).setOnClickListener(new PictureBackClickListener(this));
        ViewPager pager = (ViewPager) findViewById(R.id.picture_browse_pager);
        pager.setAdapter(new PicturePagerAdapter());
        pager.addOnPageChangeListener(new PicturePageChangeListener(this));
        pager.setCurrentItem(position);
        // The indicator is set directly here as well. The addition happens before the string join,
        // so index 2 of 5 pictures shows "3/5".
        pageIndicator.setText(position + 1 + "/" + pictureList.size());
    }

    /**
     * 每页一张插图
     */
    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictureList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is built for every page the pager requests and is returned as that
            // page's key. That is why isViewFromObject compares by identity and destroyItem
            // removes that same view.
            ImageView imageView = new ImageView(BrowseChapterPictureActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnTouchListener(new PictureTouchListener(BrowseChapterPictureActivity.this));
            Glide.with(BrowseChapterPictureActivity.this).load(pictureList.get(position).getResourceUrl()).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
