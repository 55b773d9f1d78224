/*
 * Handles the share button in the text-selection popup. It records a tracking event and trims the
 * selected text. If the text holds a character other than an ASCII or full-width space, it is
 * passed with the current book info to AppUtil.shareContent and the page is refreshed through the
 * callback; otherwise the no-content toast is shown. Trace enter and exit calls wrap the handler.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.lightnovel.R;

@NBSInstrumented
class ShareClickListener implements View.OnClickListener {
    final ReaderSelectionView imageView;

    ShareClickListener(ReaderSelectionView pagmpc) {
        this.imageView = pagmpc;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_holddown_share");
        String content = imageView.selectedText.trim();
        boolean hasContetnt = false;
        // trim() keeps full-width spaces, so the loop checks for any character that is neither
        // kind of space.
        if (content != null && !"".equals(content)) {
            for (int i = 0; i < content.length(); i++) {
                char c = content.charAt(i);
                if (c != '　' && c != ' ') {
                    hasContetnt = true;
                    break;
                }
            }
        }

        if (hasContetnt) {

            AppUtil.shareContent(
                    imageView.activity.getReadingController().getBookInfo(),
                    imageView.activity, content, 4);
            // The page is refreshed only after text has been handed to the share call.
            imageView.callback.update();
        } else {
            AppUtil.showToast(imageView.activity.getString(R.string.book_activity_send_sms_no_content), false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
