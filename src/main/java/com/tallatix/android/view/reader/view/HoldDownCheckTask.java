/*
 * Delayed check for a long press. If the finger is still down, no selection is showing, and the
 * current chapter type is 0, it logs a hold-down event and opens the text selection popup.
 */
package com.tallatix.android.view.reader.view;

import com.tallatix.android.common.util.TrackingEvents;

class HoldDownCheckTask implements Runnable {

    final ReaderPageView page;

    HoldDownCheckTask(ReaderPageView page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (!page.isSelectionShowing() && page.touchDown
                && page.activity.getReadingController().getCurrentPages().getChapterInfo().getChapterType() == 0) {
            TrackingEvents.trackEvent("reader_holddown");
            page.showSelectionPopup();
        }
    }
}
