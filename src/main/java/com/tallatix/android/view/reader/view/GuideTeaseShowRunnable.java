/*
 * Shows the guide overlay as a full-screen dialog when run. It inflates the guide layout, wraps it
 * in a BaseDialog and lets a click anywhere on the content close it.
 */
package com.tallatix.android.view.reader.view;

import android.view.LayoutInflater;
import android.view.View;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.lightnovel.R;

class GuideTeaseShowRunnable implements Runnable {
    final BookDialogManager readerMenu;
    final BookActivity activity;

    GuideTeaseShowRunnable(BookDialogManager menu, BookActivity act) {
        this.readerMenu = menu;
        this.activity = act;
    }

    @Override
    public void run() {
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.guide_tease, activity.rootLayout, false);
        BaseDialog guideDialog = new BaseDialog(activity,
                ApplicationData.debugEnabled ? R.style.dialog_full_notitle : R.style.dialog_full_title);
        guideDialog.setCustomView(contentView);
        contentView.setOnClickListener(new GuideTeaseDismissListener(this, guideDialog));
        guideDialog.show();
    }
}
