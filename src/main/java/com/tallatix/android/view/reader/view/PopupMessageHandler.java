/*
 * Handler that turns numbered messages from BookDialogManager into reader menu changes, on the
 * thread whose Looper it was created with. Most cases first dismiss the menubar dialog so that
 * only one panel shows, then open a popup or dialog built from views the manager holds. The other
 * cases close panels, reload content, exit, or animate. The manager's fields are read and replaced
 * directly, so the manager and this handler share that state.
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.tallatix.lightnovel.R;

class PopupMessageHandler extends Handler {

    final BookDialogManager outer;

    PopupMessageHandler(BookDialogManager manager) {
        super();
        this.outer = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any what value other than 0 to 5 is ignored.
        switch (msg.what) {
            // 0 closes the menubar and speaker panels, then reloads content if the static
            // pendingReload flag was set; the flag is cleared first, so one request gives one
            // reload.
            case 0:
                if (outer.menubarDialog != null) {
                    outer.menubarDialog.dismiss();
                    outer.menubarDialog = null;
                }
                if (outer.speakerPopup != null) {
                    outer.speakerPopup.dismiss();
                    outer.speakerPopup = null;
                }
                if (BookDialogManager.pendingReload) {
                    BookDialogManager.pendingReload = false;
                    outer.bookActivity.reloadContent(true);
                }
                break;
            // 1 replaces the open panels with the brightness popup, full width (-1) and
            // wrap-content height (-2), at the bottom centre of the anchor view.
            case 1:
                if (outer.menubarDialog != null) {
                    outer.menubarDialog.dismiss();
                    outer.menubarDialog = null;
                }
                if (outer.speakerPopup != null) {
                    outer.speakerPopup.dismiss();
                    outer.speakerPopup = null;
                }
                outer.menuPopup = new PopupWindow(outer.brightnessView, -1, -2);
                // Not focusable, so key events keep going to the activity window rather than the
                // popup.
                outer.menuPopup.setFocusable(false);
                outer.menuPopup.setAnimationStyle(R.style.menubar_top_anim);
                outer.menuPopup.showAtLocation(outer.bookActivity.getAnchorView(),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                if (Build.VERSION.SDK_INT < 24) {
                    outer.menuPopup.update();
                }
                break;
            case 2:
                if (outer.menubarDialog != null) {
                    outer.menubarDialog.dismiss();
                    outer.menubarDialog = null;
                }
                // 2: show the font settings in a full-screen dialog: the panel sits at the bottom
                // over the page, and a tap on the page above it closes it.
                outer.menuDialog = new Dialog(outer.bookActivity,
                        R.style.dialog_full_title);
                outer.menuDialog.setContentView(outer.fontSettingView);
                outer.menuDialog.setCanceledOnTouchOutside(true);
                // Both -1 values are MATCH_PARENT, so the dialog window fills the screen.
                outer.menuDialog.getWindow().setLayout(-1, -1);
                outer.menuDialog.getWindow().setWindowAnimations(
                        R.style.menubar_anim);
                outer.menuDialog.show();
                break;
            // 3 shows the exit dialog unless the activity asks to skip it, in which case the
            // reader exits directly.
            case 3:
                if (!outer.bookActivity.shouldSkipExitDialog()) {
                    outer.showExitDialog(outer.bookActivity);
                } else {
                    outer.bookActivity.exitReader();
                }
                break;
            // 4 only calls animateView with null.
            case 4:
                outer.animateView(null);
                break;
            // 5 shows the extra-view popup the same way case 1 shows brightness, but leaves any
            // speaker popup open.
            case 5:
                if (outer.menubarDialog != null) {
                    outer.menubarDialog.dismiss();
                    outer.menubarDialog = null;
                }
                outer.pagePopup = new PopupWindow(outer.extraView, -1, -2);
                outer.pagePopup.setFocusable(false);
                outer.pagePopup.setAnimationStyle(R.style.menubar_top_anim);
                outer.pagePopup.showAtLocation(outer.bookActivity.getAnchorView(),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                if (Build.VERSION.SDK_INT < 24) {
                    outer.pagePopup.update();
                }
                break;
        }
    }
}
