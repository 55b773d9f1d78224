/*
 * Handles taps on saved search-history tags: after a tracking event it routes by tag type, without
 * saving the tag again. Type 2 opens BookLabelChooseActivity with label_tag false. Type 5 opens
 * that screen or goes to loginWithProvider depending on isSecondElement, and other types go to
 * onDefaultTagClick.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.text.TextUtils;

import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.bookstore.BookLabelChooseActivity;
import com.tallatix.android.view.customControls.TagListView;

class SearchHistoryTagClickListener implements TagListView.OnTagClickListener {

    final SearchBookActiviy activity;

    SearchHistoryTagClickListener(SearchBookActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(TagListView.Tag tag) {
        TrackingEvents.trackEvent("Focus_Search_History");
        switch (tag.getType()) {
            case 2:
                Intent intentText = new Intent(activity, BookLabelChooseActivity.class);
                // A history tag may carry its link in tagUrl or only in url; a null or empty
                // tagUrl falls back to url.
                if (TextUtils.isEmpty(tag.getTagUrl())) {
                    intentText.putExtra("url_tag", tag.getUrl());
                } else {
                    intentText.putExtra("url_tag", tag.getTagUrl());
                }
                intentText.putExtra("label_tag", false);
                activity.startActivity(intentText);
                break;
            case 5:
                // Only an isSecondElement of 1 opens the label screen; any other value hands the
                // tag's URL to AppNavigator.loginWithProvider.
                if (tag.getIsSecondElement() == 1) {
                    Intent intent = new Intent(activity, BookLabelChooseActivity.class);
                    intent.putExtra("url_tag", tag.getUrl());
                    activity.startActivity(intent);
                } else {
                    AppNavigator.loginWithProvider(activity, tag.getUrl());
                }
                break;
            // Any type other than 2 or 5 falls through to onDefaultTagClick.
            default:
                SearchBookActiviy.onDefaultTagClick(activity, tag);
                break;
        }
    }
}
