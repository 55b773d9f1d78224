/*
 * Shows or hides the pay layout on the book activity, as chosen at construction. Showing also
 * turns off the loading indicator, paints the panels before the layout appears and sets the pay
 * button's visibility, printing any exception. Hiding touches the layout only when it is not null.
 */
package com.tallatix.android.view.reader;

import android.view.View;

class ViewVisibilityRunnable implements Runnable {

    final BookActivity activity;

    final boolean visible;

    ViewVisibilityRunnable(BookActivity a, boolean v) {
        activity = a;
        visible = v;
    }

    @Override
    public void run() {
        if (visible) {
            // The pay button is hidden only when the reading controller exists but has no book
            // info.
            activity.showLoading(false);
            try {
                // 盖住整页，用页面的底，上一章的字不透出来
                activity.paintPanels();
                activity.payLayout.setVisibility(View.VISIBLE);
                if (activity.readingController != null && activity.readingController.getBookInfo() == null)
                    activity.payButton.setVisibility(View.GONE);
                else
                    activity.payButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (activity.payLayout != null) {
                activity.payLayout.setVisibility(View.GONE);
            }
        }
    }

}
