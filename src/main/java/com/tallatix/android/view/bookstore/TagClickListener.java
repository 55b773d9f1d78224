/*
 * Hides the tag hint if it is showing and opens BookLabelChooseActivity for the clicked tag's URL.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.view.customControls.TagListView;

class TagClickListener implements TagListView.OnTagClickListener {
    final BookInfoActivity activity;

    TagClickListener(BookInfoActivity bookInfoActivity) {
        activity = bookInfoActivity;
    }

    @Override
    public void onTagClick(TagListView.Tag tag) {
        if (activity.tagHintView.getVisibility() == View.VISIBLE) {
            activity.tagHintView.setVisibility(View.GONE);
        }
        Intent intent = new Intent(activity, BookLabelChooseActivity.class);
        intent.putExtra("url_tag", tag.getTagUrl());
        // label_tag is sent as false here, while MoreCategoryClickListener sends url_tag without
        // this extra.
        intent.putExtra("label_tag", false);
        activity.startActivity(intent);
    }
}
