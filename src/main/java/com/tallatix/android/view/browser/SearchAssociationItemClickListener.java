/*
 * Handles taps on the search screen's association list. It records a tracking event, looks up the
 * tapped tag by position and routes by its type. Tags of type 2 and 5 are first saved to search
 * history and open BookLabelChooseActivity with the tag's URL. A type-5 tag whose isSecondElement
 * is not 1 goes to AppNavigator.loginWithProvider instead, and any other type falls to
 * SearchBookActiviy.onDefaultTagClick.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.database.SearchHistoryDao;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.bookstore.BookLabelChooseActivity;
import com.tallatix.android.view.customControls.TagListView;

@NBSInstrumented
class SearchAssociationItemClickListener implements AdapterView.OnItemClickListener {
    final SearchBookActiviy activity;

    SearchAssociationItemClickListener(SearchBookActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        TrackingEvents.trackEvent("Focus_Search_Association");
        // position indexes associationTags directly, so that list must back the adapter in the
        // same order.
        TagListView.Tag tag = activity.associationTags.get(position);
        switch (tag.getType()) {
            case 2:
                new SearchHistoryDao().saveTag(tag);
                Intent intentText = new Intent(activity, BookLabelChooseActivity.class);
                intentText.putExtra("url_tag", tag.getUrl());
                // Only the type-2 path sets label_tag to false; the type-5 intent leaves that
                // extra unset.
                intentText.putExtra("label_tag", false);
                activity.startActivity(intentText);
                break;
            case 5:
                new SearchHistoryDao().saveTag(tag);
                // Only an isSecondElement of exactly 1 opens the label screen; any other value,
                // e.g. 0, hands the URL to loginWithProvider.
                if (tag.getIsSecondElement() == 1) {
                    Intent intent = new Intent(activity, BookLabelChooseActivity.class);
                    intent.putExtra("url_tag", tag.getUrl());
                    activity.startActivity(intent);
                } else {
                    AppNavigator.loginWithProvider(activity, tag.getUrl());
                }
                break;
            // Default tags are not saved here; any saving is left to onDefaultTagClick.
            default:
                SearchBookActiviy.onDefaultTagClick(activity, tag);
                break;
        }
        NBSEventTraceEngine.onItemClickExit();
    }

}
