/*
 * Records a tracking event each time the emoticon panel toggles on the comment detail screen,
 * whether it opened or closed, and changes nothing else.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.customControls.emoticon.EmoticonsKeyBoard;

class BookDetailCommentEmoticonListener implements EmoticonsKeyBoard.OnEmoticonToggleListener {

    final BookDetailCommentActivity activity;

    BookDetailCommentEmoticonListener(BookDetailCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmoticonToggle(boolean isShowing) {
        TrackingEvents.trackEvent("ReviewDetail_replyComment_emoticon");
    }
}
