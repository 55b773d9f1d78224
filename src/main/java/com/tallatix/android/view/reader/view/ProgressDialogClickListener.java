/*
 * Opens the chapter-progress panel. A click closes the other menus and inflates the day or night
 * progress layout into the menu's extraView. It then sets up the seek bar from the current chapter
 * and wires the seek, previous and next controls to listeners that read this object. The seek bar
 * and chapter count are stored on BookDialogManager, where those listeners read them. The handler
 * message goes out last, after the view is set up.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.SeekBar;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ReaderThemeConfig;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.lightnovel.R;

@NBSInstrumented
class ProgressDialogClickListener implements View.OnClickListener {
    final BookDialogManager readerMenu;
    /**
     * Index into ReaderThemeConfig.BOOK_DIALOG_STYLES, read only for the day layout background.
     * The two colours below go to the progress popup through ChapterProgressSeekListener.
     */
    final int themeIndex;
    final int primaryColor;
    final int accentColor;

    ProgressDialogClickListener(BookDialogManager menu, int theme, int primary, int accent) {
        this.readerMenu = menu;
        this.themeIndex = theme;
        this.primaryColor = primary;
        this.accentColor = accent;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        readerMenu.closeAllMenus(true);
        TrackingEvents.trackEvent("reader_schedule");
        readerMenu.extraView = View.inflate(readerMenu.bookActivity,
                readerMenu.bookActivity.getBookSettings().isNightMode()
                        ? R.layout.book_menubar_progress_night
                        : R.layout.book_menubar_progress, null);
        // The night layout keeps its own background; only the day layout takes the first style
        // entry of the theme.
        if (!readerMenu.bookActivity.getBookSettings().isNightMode()) {
            readerMenu.extraView.findViewById(R.id.book_menubar_bottom_layout_top_ll)
                    .setBackgroundResource(ReaderThemeConfig.BOOK_DIALOG_STYLES[themeIndex][0]);
        }

        readerMenu.progressSeekBar = (SeekBar) readerMenu.extraView
                .findViewById(R.id.dialog_jump_layout_seekbar);

        // If the directory list cannot be read, the exception is printed and chapterCount keeps
        // whatever value the menu already held.
        try {
            readerMenu.chapterCount = readerMenu.bookActivity.getDirectoryList().getList().size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no chapters the bar is disabled, which also keeps a zero count out of the division
        // below.
        if (readerMenu.chapterCount <= 0) {
            readerMenu.progressSeekBar.setEnabled(false);
        } else {
            // Seek bar progress is stored in hundredths of a percent (0..10000).
            float progress = readerMenu.bookActivity.getReadingController()
                    .getCurrentChapter().getChapterNum()
                    / (float) readerMenu.chapterCount * 100;
            // Chapter 3 of 12 gives 3 / 12 × 100 = 25.0, so both the primary and the secondary
            // progress become 2500.
            readerMenu.progressSeekBar.setProgress((int) (progress * 100));
            readerMenu.progressSeekBar.setSecondaryProgress((int) (progress * 100));
        }

        readerMenu.progressSeekBar.setOnSeekBarChangeListener(new ChapterProgressSeekListener(this));

        readerMenu.extraView.findViewById(R.id.dialog_jump_layout_btn_pre_chapter)
                .setOnClickListener(new PreviousChapterClickListener(this));
        readerMenu.extraView.findViewById(R.id.dialog_jump_layout_btn_next_chapter)
                .setOnClickListener(new NextChapterClickListener(this));

        readerMenu.brightnessHandler.sendEmptyMessage(5);
        NBSEventTraceEngine.onClickEventExit();
    }
}
