/*
 * Opens the reading-progress panel: it closes open popups, inflates a day or night layout into the
 * manager's fontPanelView, and sets up the seek bar from the page controller's read progress. The
 * seek bar and its ChapterSeekBarListener share state through the manager's brightnessBar field
 * and through this object's rangeStart and rangeEnd, which the listener passes to showProgressTip.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ReaderThemeConfig;
import com.tallatix.lightnovel.R;

@NBSInstrumented
class ProgressDialogClickListener implements View.OnClickListener {
    final BookMenuManager outer;
    /**
     * Row index into ReaderThemeConfig.BOOK_DIALOG_STYLES; column 0 is the background used in day
     * mode.
     */
    final int colorIndex;
    final int rangeStart;
    final int rangeEnd;

    ProgressDialogClickListener(BookMenuManager manager, int index, int start, int end) {
        this.outer = manager;
        this.colorIndex = index;
        this.rangeStart = start;
        this.rangeEnd = end;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        outer.dismissAllPopups(true);
        outer.fontPanelView = View.inflate(outer.readActivity, outer.readActivity.getSettings()
                .isNightMode() ? R.layout.book_menubar_progress_night : R.layout.book_menubar_progress, null);
        // Night mode keeps the night layout's own background.
        if (!outer.readActivity.getSettings().isNightMode()) {
            outer.fontPanelView.findViewById(R.id.book_menubar_bottom_layout_top_ll).setBackgroundResource(ReaderThemeConfig.BOOK_DIALOG_STYLES[colorIndex][0]);
        }
        float progress = outer.readActivity.getPageController().getReadProgress();
        outer.brightnessBar = (SeekBar) outer.fontPanelView.findViewById(R.id.dialog_jump_layout_seekbar);
        TextView preChapter = (TextView) outer.fontPanelView.findViewById(R.id.dialog_jump_layout_btn_pre_chapter);
        TextView nextChapter = (TextView) outer.fontPanelView.findViewById(R.id.dialog_jump_layout_btn_next_chapter);
        // The chapter buttons are shown but cannot be clicked in this panel.
        preChapter.setClickable(false);
        nextChapter.setClickable(false);
        // Max 10000 with progress * 100 turns a read progress of 25.5 into 2550, matching
        // ChapterSeekBarListener, which treats the value / 100 as a percentage.
        outer.brightnessBar.setMax(10000);
        outer.brightnessBar.setProgress((int) (progress * 100));
        outer.brightnessBar.setSecondaryProgress((int) (progress * 100));
        outer.brightnessBar.setOnSeekBarChangeListener(new ChapterSeekBarListener(this));
        // Message 5 reaches the manager's uiHandler only after the panel and seek bar are set up.
        outer.uiHandler.sendEmptyMessage(5);
        NBSEventTraceEngine.onClickEventExit();
    }
}
