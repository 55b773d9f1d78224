/*
 * "More" menu bookmark item: toggles a bookmark on the current page, relabels the menu item,
 * redraws the page without a full refresh and then closes the menus.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import android.widget.TextView;

import com.tallatix.android.view.reader.element.ChapterPages;


/**
 * “更多”菜单里的添加/取消书签
 */
class BookmarkClickListener implements View.OnClickListener {
    final BookDialogManager menu;
    final TextView markText;

    BookmarkClickListener(BookDialogManager menu, TextView markText) {
        this.menu = menu;
        this.markText = markText;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ChapterPages page = menu.bookActivity.getReadingController().getCurrentPages();
        // With no current pages nothing is toggled, but the menus still close.
        if (page != null) {
            // The state before the toggle is passed in, and isBookmarked is read again afterwards,
            // so the label follows the page's actual new state.
            boolean marked = page.isBookmarked();
            menu.bookActivity.getReadingController().toggleBookmark(marked);
            markText.setText(page.isBookmarked() ? "\u53d6\u6d88\u4e66\u7b7e" : "\u6dfb\u52a0\u4e66\u7b7e");
            menu.bookActivity.refreshPage(false);
        }
        menu.closeAllMenus(false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
