/*
 * Closes the popup of the submit listener behind the given PostTeaseCallback; that callback posts
 * this with a delay after a successful comment.
 */
package com.tallatix.android.view.reader.view.tease;

class DismissPopupRunnable implements Runnable {
    final PostTeaseCallback owner;

    DismissPopupRunnable(PostTeaseCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.clickListener.popupWindow.dismiss();
    }
}
