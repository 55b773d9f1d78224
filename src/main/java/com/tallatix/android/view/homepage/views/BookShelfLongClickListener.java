/*
 * Turns a long press on any bookshelf row into a request to the host tab activity to leave normal
 * mode, after logging a tracking event.
 */
package com.tallatix.android.view.homepage.views;

import android.view.View;
import android.widget.AdapterView;

import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.homepage.tabs.HomeTabHost;

class BookShelfLongClickListener implements AdapterView.OnItemLongClickListener {

    final BookShelfView shelf;
    BookShelfLongClickListener(BookShelfView shelf) {
        this.shelf = shelf;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        TrackingEvents.trackEvent("bookshelf_holddown");
        HomeTabHost hth = ((HomeTabHost) shelf.activity);
        hth.setFollowTabNormalMode(false);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
