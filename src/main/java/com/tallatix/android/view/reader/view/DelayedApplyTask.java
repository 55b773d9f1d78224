/*
 * Delayed step of the confirm flow: after ConfirmDismissClickListener's 500 ms wait, this calls
 * access$4100 with that listener's activity and true.
 */
package com.tallatix.android.view.reader.view;

class DelayedApplyTask implements Runnable {

    final ConfirmDismissClickListener listener;

    DelayedApplyTask(ConfirmDismissClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        BookSettingFontActivity.access$4100(listener.activity, true);
    }
}
