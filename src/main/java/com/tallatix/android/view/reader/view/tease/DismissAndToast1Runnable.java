package com.tallatix.android.view.reader.view.tease;

import com.tallatix.android.common.util.AppNavigator;

/**
 * Closes the input popup, then shows the pay reminder dialog with type 1.
 */
class DismissAndToast1Runnable implements Runnable {

    final PostTeaseCallback owner;

    DismissAndToast1Runnable(PostTeaseCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.clickListener.popupWindow.dismiss();
        AppNavigator.showPayReminderDialog(TeaseWindow.getInstance().getActivity(), 1);
    }
}
