/*
 * Shortens the book intro to about two lines and shows the expand control when the intro text view
 * wraps past two lines. Otherwise it clears the trimmed text and hides the control. It needs the
 * text view laid out, since before layout getLineCount returns 0 and the control would be hidden.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

class IntroTrimRunnable implements Runnable {
    final BookInfoActivity activity;

    IntroTrimRunnable(BookInfoActivity bookInfoActivity) {
        activity = bookInfoActivity;
    }

    @Override
    public void run() {
        if (activity.introText.getLineCount() > 2) {
            try {
                // Approximate number of characters that fit on one line
                int offset = (int) (((float) activity.introText.getWidth()) / activity.introText.getTextSize());
                // Example: a width of 600 px and a text size of 30 give an offset of 20 and a
                // limit of 35 characters. A 50-character intro with a newline at index 8 (below
                // 19) is cut to 20+8-5 = 23 characters plus "...". With no newline, or one at
                // index 19 or later, it is cut to 35.
                if (activity.bookInfo.getIntro().length() > (offset * 2) - 5) {
                    int position = activity.bookInfo.getIntro().indexOf("\n");
                    if (position < 0 || position >= offset - 1) {
                        activity.trimmedIntro = activity.bookInfo.getIntro().substring(0, (offset * 2) - 5) + "...";
                    } else {
                        activity.trimmedIntro = activity.bookInfo.getIntro().substring(0, (offset + position) - 5) + "...";
                    }
                    activity.introText.setText(activity.trimmedIntro);
                    activity.introText.setMaxLines(2);
                    activity.introExpandView.setVisibility(View.VISIBLE);
                    activity.introExpandButton.setClickable(true);
                    return;
                }
                // The intro fits the limit but still wraps past two lines, so the full text is
                // kept, capped at two lines, and expand stays available.
                activity.trimmedIntro = null;
                activity.introText.setText(activity.bookInfo.getIntro());
                activity.introText.setMaxLines(2);
                activity.introExpandView.setVisibility(View.VISIBLE);
                activity.introExpandButton.setClickable(true);
                return;
            } catch (Exception e) {
            }
        }
        activity.trimmedIntro = null;
        activity.introExpandView.setVisibility(View.GONE);
        activity.introExpandButton.setClickable(false);
    }
}
