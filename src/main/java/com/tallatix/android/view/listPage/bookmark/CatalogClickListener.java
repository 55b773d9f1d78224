/*
 * Handles taps on the catalog title that appears when the directory is opened from the bookshelf:
 * it records a tracking event, asks the fragment's MyBookActivity to open the book at bookPath
 * from position 0, and then finishes the current activity.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class CatalogClickListener implements View.OnClickListener {
    final ChapterDirectoryFragment fragment;

    CatalogClickListener(ChapterDirectoryFragment directoryFragment) {
        fragment = directoryFragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_catalog_catalog_click");
        fragment.myBookActivity.openBookAt(fragment.bookPath, 0, "");
        fragment.getActivity().finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
