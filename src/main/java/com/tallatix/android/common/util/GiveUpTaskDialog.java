/*
 * Dismissing this dialog also closes screens. If the shared flag is still true, it logs a give-up
 * event. It then finishes the owning activity and, when finishAllActivities is set, the current
 * reader and book-list instances. TaskGiveUpListener clears the flag so its help route skips the
 * log.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Context;

import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.dialog.BaseDialog;

import java.util.concurrent.atomic.AtomicBoolean;

final class GiveUpTaskDialog extends BaseDialog {
    /**
     * This flag is shared with the listener that created it, and it is read only at dismiss time.
     * Clearing it before dismiss() suppresses the give-up event.
     */
    final AtomicBoolean giveUpFlag;
    final Activity activity;
    final boolean finishAllActivities;

    GiveUpTaskDialog(Context context, int theme, AtomicBoolean flag, Activity a, boolean finishAll) {
        super(context, theme);
        giveUpFlag = flag;
        activity = a;
        finishAllActivities = finishAll;
    }

    @Override
    public void dismiss() {
        if (giveUpFlag.get()) {
            TrackingEvents.trackEvent("task_give_up_dialog_closed");
        }
        // This runs on every dismiss path, whatever the flag holds, so the host activity always
        // finishes with the dialog.
        activity.finish();
        if (finishAllActivities) {
            // Each instance accessor is null-checked because that screen may not be open. Only
            // existing instances are finished.
            if (BookActivity.getInstance() != null) {
                BookActivity.getInstance().finish();
            }
            if (MyBookActivity.getInstance() != null) {
                MyBookActivity.getInstance().finish();
            }
        }

        // The base dismissal runs last, after the activities have been told to finish.
        super.dismiss();
    }
}
