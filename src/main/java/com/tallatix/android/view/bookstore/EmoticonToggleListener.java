/*
 * Records one tracking event each time the emoticon keyboard is toggled; the event is the same
 * whether emoticons are shown or hidden.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.customControls.emoticon.EmoticonsKeyBoard;

class EmoticonToggleListener implements EmoticonsKeyBoard.OnEmoticonToggleListener {
    final BookInfoActivity activity;

    EmoticonToggleListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmoticonToggle(boolean showEmoticons) {
        TrackingEvents.trackEvent("BookDetail_bookreview_addComment_emoticon");
    }
}
