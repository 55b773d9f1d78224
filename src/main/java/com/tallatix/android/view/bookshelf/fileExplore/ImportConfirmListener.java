/*
 * When the user confirms, adds the books collected during the Wi-Fi upload session to the front of
 * the shelf, refreshes the shelf and closes the import screen.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;

@NBSInstrumented
class ImportConfirmListener implements View.OnClickListener {
    private final ComputerImportActivity activity;

    ImportConfirmListener(ComputerImportActivity aActivity) {
        activity = aActivity;

    }

    @Override
    public void onClick(View aV) {
        // The enter and exit calls wrap the handler for the NBS tracing agent.
        NBSEventTraceEngine.onClickEventEnter(aV, this);
        // With nothing imported, the shelf is left as it is, but the activity still finishes.
        if (activity.importedBooks.size() > 0) {
            BookshelfManager.getInstance().addBooks(activity.importedBooks);
            AppUtil.refreshBookshelf();
        }
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }

}
