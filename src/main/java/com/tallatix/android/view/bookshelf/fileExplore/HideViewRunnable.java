/*
 * Hides the activity's upload tip. LoadResultRunnable posts it two seconds after each finished
 * upload, and INVISIBLE keeps the tip's layout space.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.view.View;

class HideViewRunnable implements Runnable {
    final ComputerImportActivity activity;

    HideViewRunnable(ComputerImportActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void run() {
        activity.uploadTipView.setVisibility(View.INVISIBLE);

    }

}
