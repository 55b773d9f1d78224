/*
 * Checks that a chapter stops being readable once its free time has run out. The test first has
 * the server report chapter 4 as free for another hour, opens it so that it is stored as free, and
 * closes that reader. It then clears the free entry, opens the chapter again, and checks the
 * out-of-date panel, its message, the removal of the stored file and the blocked page turning.
 * Renewing must then bring up the pay panel without storing the chapter again.
 */
package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.view.homepage.HomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.ReaderScreenRoutes;
import standin.StandInServer;

/** A paid chapter read while it was free for a while: once that time is over it closes again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpiredChapterTest {
    /**
     * Also forms the key for freeUntil: book ID, a slash, then the chapter number.
     */
    private static final String BOOK = "810001";
    private StandInServer server;
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        home = AppHost.startToHome(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets the guide flag and returns the reader started from home. The test calls it twice, the
     * second time after the first reader has finished.
     */
    private BookActivity open(int chapterNum) throws Exception {
        AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, true); // the first-use guide is tested in BookActivityTest
        AppNavigator.openBookReader(home, BOOK, chapterNum, "", 0, 5, false);
        return (BookActivity) AppHost.follow(home);
    }

    /** The free check closes the stored chapter and shows the out-of-date panel; renewing answers unpaid. */
    @Test
    public void expiredChapterShowsOutOfDatePanel() throws Exception {
        // The value is an absolute time one hour (3600000 ms) after now, keyed by book 810001 and
        // chapter 4.
        ReaderScreenRoutes.of(server).freeUntil.put(BOOK + "/4", System.currentTimeMillis() + 3600000L);
        final BookActivity first = open(4);
        assertTrue(AppHost.waitFor(() -> first.chapterLoaded && first.getReadingController().getCurrentPages() != null, 20000));
        // After the first open, the stored chapter record must be marked free (1).
        assertEquals(1, new ChapterDao().getChapter(BOOK, 4).getIsFree());
        // Finishing the first reader lets the second open start a new one.
        first.finish();

        // With the free entry gone, the second open sees the chapter as no longer free.
        ReaderScreenRoutes.of(server).freeUntil.clear();
        final BookActivity reader = open(4);
        assertTrue(AppHost.waitFor(() -> reader.outOfDateLayout.getVisibility() == View.VISIBLE, 20000));
        assertTrue(server.wasRequested("/api4/get_free_chapter_reader/"));
        assertTrue(AppHost.visibleTexts(reader.getWindow().getDecorView()).contains("本章免费阅读已到期"));
        // The stored copy of the chapter has been removed, not just hidden.
        assertFalse(BookDirectoryUtil.isChapterDownloaded(BOOK, 4));
        // Page turning stays off while the panel is shown.
        assertFalse(reader.getReaderView().flipEnabled);
        AppHost.writePng(reader, new java.io.File("target/reader-expired-panel.png"));

        reader.renewButton.performClick();
        assertTrue(AppHost.waitFor(() -> !reader.loading && reader.payLayout.getVisibility() == View.VISIBLE, 20000));
        // The unpaid answer must not bring the chapter file back.
        assertFalse(BookDirectoryUtil.isChapterDownloaded(BOOK, 4));
    }
}
