/*
 * Toggles the bookmark on the reader's current page from the top-bar button. It then updates the
 * button icon, shows a toast and redraws the page.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.lightnovel.R;

/**
 * Bookmark button of the top bar: adds a bookmark on the current page, or removes the ones there.
 */
@NBSInstrumented
class BookmarkClickListener implements View.OnClickListener {
    final BookMenuManager menu;

    BookmarkClickListener(BookMenuManager manager) {
        this.menu = manager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Read before toggling: the icon and toast below are chosen from this old value to
        // describe the new state.
        boolean had = menu.readActivity.getReaderView().hasBookmark();
        // updateBookmark(true) removes, updateBookmark(false) adds
        menu.updateBookmark(had);
        // The icon then offers the opposite action, so after a removal it shows the add image.
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(had ? R.drawable.internalbook_menubar_top_more_bookmark_add
                    : R.drawable.internalbook_menubar_top_more_bookmark_cancel);
        }
        AppUtil.showToast(had ? "书签已删除" : "书签已添加", false);
        menu.readActivity.getReaderView().refresh();
        NBSEventTraceEngine.onClickEventExit();
    }
}
