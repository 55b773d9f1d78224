/*
 * Logs a tracking event each time the comment screen's emoticon panel is toggled; the selected
 * flag is ignored, so opening and closing log the same event name.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.customControls.emoticon.EmoticonsKeyBoard;

class EmoticonPanelListener implements EmoticonsKeyBoard.OnEmoticonToggleListener {
    final BookCommentActivity activity;

    EmoticonPanelListener(BookCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmoticonToggle(boolean selected) {
        TrackingEvents.trackEvent("BookReview_addComment_emoticon");
    }
}
