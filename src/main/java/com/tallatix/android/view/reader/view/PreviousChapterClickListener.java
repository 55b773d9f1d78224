/*
 * Moves the reader back one chapter from the progress dialog. It logs a tracking event and raises
 * the shared reload flag before the jump.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class PreviousChapterClickListener implements View.OnClickListener {
    final ProgressDialogClickListener progressDialog;

    PreviousChapterClickListener(ProgressDialogClickListener progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_schedule_last");
        // pendingReload is static on BookDialogManager, shared with the next-chapter and seek-bar
        // jumps.
        BookDialogManager.pendingReload = true;
        // The target is the current chapter number minus 1, so chapter 7 asks for 6. The fourth
        // argument is false here and true in the next-chapter jump.
        progressDialog.readerMenu.bookActivity.jumpToChapter(
                progressDialog.readerMenu.bookActivity.getReadingController()
                        .getCurrentChapter().getChapterNum() - 1, "", 0, false, false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
