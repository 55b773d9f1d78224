/*
 * Switches the activity's title bar between opaque and transparent backgrounds and shows or clears
 * the book title, according to which of four message codes arrives.
 */
package com.tallatix.android.view.bookstore;

import android.os.Handler;
import android.os.Message;

import com.tallatix.lightnovel.R;

class BookInfoHandler extends Handler {
    final BookInfoActivity activity;

    BookInfoHandler(BookInfoActivity bookInfoActivity) {
        activity = bookInfoActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                activity.titleBar.setBackgroundResource(R.color.comm_color);
                break;
            case 2:
                activity.titleBar.setBackgroundResource(R.color.comm_transparent);
                break;
            case 3: {
                // Needs activity.bookInfo to be set, which BookInfoCallback does on a successful
                // load.
                activity.titleText.setText(activity.bookInfo.getTitle());
                break;
            }
            case 4:
                activity.titleText.setText("");
                break;
            // Any other code changes nothing before it is passed to the base handler.
            default:
                break;
        }
        super.handleMessage(message);
    }
}
