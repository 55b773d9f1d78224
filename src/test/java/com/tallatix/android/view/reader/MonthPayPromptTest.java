/*
 * Checks the lapsed-free-chapter path for a month-pay book. Chapter 4 is first opened while the
 * server grants it a free window, so it loads and is stored on disk. The window is then cleared,
 * and the reader leaves for chapter 3 and returns to chapter 4. The test expects the out-of-date
 * panel with its month-plan button. Tapping that button must open the pop browser at the subscribe
 * page for chapter 4, and closing that page must leave the panel up and chapter 4 no longer
 * stored. Each test gets a fresh server and home screen from setUp, and tearDown stops the server.
 */
package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import standin.ReaderScreenRoutes;
import standin.StandInServer;

/** A month-pay (category 270) book: its expired chapter offers the month plan, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonthPayPromptTest {
    /**
     * Book id used both to open the reader and as the prefix of the free-window key, so chapter 4
     * is keyed as "810005/4".
     */
    private static final String BOOK = "810005";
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
     * Opens the reader menu, taps its progress item so the jump panel appears, taps the given
     * button in that panel, then closes every menu. It reads the dialog manager's contentView and
     * extraView fields by reflection. The progress tap must come first because the button is
     * looked up in extraView, which only then holds the jump panel.
     */
    private static void jump(BookActivity reader, int button) throws Exception {
        reader.getDialogManager().showMenu(false);
        Field f = reader.getDialogManager().getClass().getDeclaredField("contentView");
        f.setAccessible(true);
        ((View) f.get(reader.getDialogManager())).findViewById(R.id.book_menubar_bottom_layout_progress).performClick();
        f = reader.getDialogManager().getClass().getDeclaredField("extraView");
        f.setAccessible(true);
        ((View) f.get(reader.getDialogManager())).findViewById(button).performClick();
        reader.getDialogManager().closeAllMenus(true);
    }

    @Test
    public void expiredChapterOffersMonthPlan() throws Exception {
        // The expiry is one hour ahead (3600000 ms), so chapter 4 counts as free when it is first
        // opened.
        ReaderScreenRoutes.of(server).freeUntil.put(BOOK + "/4", System.currentTimeMillis() + 3600000L);
        AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, true); // the first-use guide is tested in BookActivityTest
        AppNavigator.openBookReader(home, BOOK, 4, "", 0, 4, false);
        final BookActivity reader = (BookActivity) AppHost.follow(home);
        // Waiting until chapter 4 is on disk matters here, because the last assertion of the test
        // expects it to be gone once the expiry has been noticed.
        assertTrue(AppHost.waitFor(() -> reader.chapterLoaded && !reader.loading
                && BookDirectoryUtil.isChapterDownloaded(BOOK, 4), 20000));

        // Emptying the map ends the free window, so the next fetch of chapter 4 finds it expired.
        ReaderScreenRoutes.of(server).freeUntil.clear();
        // Leaving for chapter 3 and coming back is what makes the reader fetch chapter 4 again
        // after the window has closed.
        jump(reader, R.id.dialog_jump_layout_btn_pre_chapter);
        assertTrue(AppHost.waitFor(() -> !reader.loading && reader.getReadingController().getCurrentChapter().getChapterNum() == 3, 20000));
        jump(reader, R.id.dialog_jump_layout_btn_next_chapter);
        assertTrue(AppHost.waitFor(() -> reader.outOfDateLayout.getVisibility() == View.VISIBLE, 20000));
        assertEquals("1元包月继续畅读", reader.renewButton.getText().toString());

        reader.renewButton.performClick();
        PopBrowserActivity page = (PopBrowserActivity) AppHost.follow(reader);
        String url = page.getIntent().getStringExtra("url");
        // The URL is passed as the assertion message so that a failure shows where the button
        // actually led.
        assertTrue(url, url.endsWith("/android/qingMengBaoYue/subscribe/?chapterNum=4"));
        page.finish();
        // Gives the reader time to handle coming back to the front before its panel and disk state
        // are checked.
        AppHost.settle(500);
        assertEquals(View.VISIBLE, reader.outOfDateLayout.getVisibility());
        assertFalse(BookDirectoryUtil.isChapterDownloaded(BOOK, 4));
    }
}
