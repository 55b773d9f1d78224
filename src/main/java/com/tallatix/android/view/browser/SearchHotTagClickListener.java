/*
 * Handles taps on hot-search tags: a type-2 tag is saved to search history and opens
 * BookLabelChooseActivity with its tagUrl and label_tag false; every other type goes to
 * onDefaultTagClick.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;

import com.tallatix.android.common.database.SearchHistoryDao;
import com.tallatix.android.view.bookstore.BookLabelChooseActivity;
import com.tallatix.android.view.customControls.TagListView;

class SearchHotTagClickListener implements TagListView.OnTagClickListener {

    final SearchBookActiviy activity;

    SearchHotTagClickListener(SearchBookActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(TagListView.Tag tag) {
        switch (tag.getType()) {
            case 2:
                new SearchHistoryDao().saveTag(tag);
                Intent intent = new Intent(activity, BookLabelChooseActivity.class);
                // Only tagUrl is sent as url_tag here; an empty or null tagUrl is passed on as it
                // is.
                intent.putExtra("url_tag", tag.getTagUrl());
                intent.putExtra("label_tag", false);
                activity.startActivity(intent);
                break;
            default:
                SearchBookActiviy.onDefaultTagClick(activity, tag);
                break;
        }
    }

}
