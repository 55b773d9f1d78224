/*
 * Checks how the online reader handles book 810001, whose chapter 4 is paid and which the server
 * always answers as unpaid. Chapters are reached either through the menu's jump panel or by
 * synthetic taps on the sides of the page. pageText shows what the reader is displaying.
 * chapterRequests counts the server's logged fetches of chapter 4, which proves that the pay
 * button asks again. nextFromChapter3 keeps the jump panel in the progress field, and a later step
 * in the same test taps its other buttons. Each test starts its own server and home screen and
 * stops the server afterwards.
 */
package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.view.browser.UrlSchemeHandler;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.reader.element.ChapterPages;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import standin.StandInServer;

/** A paid chapter in the online reader: the stand-in answers unpaid, so it stays closed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaidChapterTest {
    private static final String BOOK = "810001";
    private StandInServer server;
    private HomePageActivity home;
    /**
     * The jump panel view captured by nextFromChapter3, so a later step can tap its other buttons
     * without reopening the menu; it is null until that helper runs.
     */
    private View progress;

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
     * getDeclaredField only sees fields declared on the owner's own runtime class, not inherited
     * ones, so the name must be declared on that class or this throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Joins every line's text with no separator, so a phrase that wraps across two lines still
     * matches contains. Callers wait for getCurrentPages to be non-null first, because a null page
     * would fail here.
     */
    private static String pageText(BookActivity reader) {
        ChapterPages page = reader.getReadingController().getCurrentPages();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < page.getLineCount(); i++)
            sb.append(page.getLine(i).toString());
        return sb.toString();
    }

    /**
     * Recounts the server's whole request log on each call, matching lines that carry both the
     * chapter path and chapter_num=4. Tests take a snapshot of the count and wait for it to grow.
     */
    private int chapterRequests() {
        int n = 0;
        for (String line : server.requests())
            if (line.contains("/api4/get_chapter_tdz/") && line.contains("chapter_num=4"))
                n++;
        return n;
    }

    /**
     * Sets the guide flag before opening so that the first-use guide does not cover the page, then
     * returns the new BookActivity once a chapter is loaded and laid out into pages.
     */
    private BookActivity open(int chapterNum) throws Exception {
        AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, true); // the first-use guide is tested in BookActivityTest
        AppNavigator.openBookReader(home, BOOK, chapterNum, "", 0, 5, false);
        final BookActivity reader = (BookActivity) AppHost.follow(home);
        assertTrue(AppHost.waitFor(() -> reader.chapterLoaded && reader.getReadingController().getCurrentPages() != null, 20000));
        return reader;
    }

    /** Opens free chapter 3 and taps 下一章 in the menu's progress panel (kept in {@code progress}). */
    private BookActivity nextFromChapter3() throws Exception {
        final BookActivity reader = open(3);
        reader.getDialogManager().showMenu(false);
        // The menu must be showing (see the line above) before its content view holds the progress
        // item.
        View menu = (View) field(reader.getDialogManager(), "contentView");
        menu.findViewById(R.id.book_menubar_bottom_layout_progress).performClick();
        // extraView is read only after the progress tap, when it holds the jump panel with its
        // chapter buttons.
        progress = (View) field(reader.getDialogManager(), "extraView");
        progress.findViewById(R.id.dialog_jump_layout_btn_next_chapter).performClick();
        return reader;
    }

    /** The next chapter after the free ones asks to subscribe; subscribing answers unpaid and it stays closed. */
    @Test
    public void paidChapterStaysClosedAndAsksToSubscribe() throws Exception {
        final BookActivity reader = nextFromChapter3();
        reader.getDialogManager().closeAllMenus(true);

        assertTrue(AppHost.waitFor(() -> !reader.loading && reader.payLayout.getVisibility() == View.VISIBLE, 20000));
        assertTrue(AppHost.visibleTexts(reader.getWindow().getDecorView()).contains("本章需要订阅后阅读"));
        // The paid chapter must be neither stored on disk nor rendered. The phrase checked on the
        // next line comes from chapter 4's text.
        assertFalse(BookDirectoryUtil.isChapterDownloaded(BOOK, 4));
        assertFalse(pageText(reader).contains("怀表修好的那天"));

        // Takes a snapshot of the fetch count, so the wait below proves that the pay button sent a
        // new request for chapter 4 instead of reusing the earlier answer.
        int asked = chapterRequests();
        reader.payButton.performClick();
        assertTrue(AppHost.waitFor(() -> chapterRequests() > asked && !reader.loading, 20000));
        // The server answers unpaid again, so the panel must still be showing after that new
        // request.
        assertEquals(View.VISIBLE, reader.payLayout.getVisibility());
        assertFalse(BookDirectoryUtil.isChapterDownloaded(BOOK, 4));
    }

    /** Back from the unpaid chapter 4 to the free chapter 3, the pay panel goes and the text shows. */
    @Test
    public void payPanelGoesOnAFreeChapter() throws Exception {
        final BookActivity reader = nextFromChapter3();
        assertTrue(AppHost.waitFor(() -> !reader.loading && reader.payLayout.getVisibility() == View.VISIBLE, 20000));

        // The menu was never closed in this test, so the jump panel kept in progress is still live
        // and its previous-chapter button can be tapped directly.
        progress.findViewById(R.id.dialog_jump_layout_btn_pre_chapter).performClick();
        reader.getDialogManager().closeAllMenus(true);
        assertTrue(AppHost.waitFor(() -> !reader.loading && reader.getReadingController().getCurrentPages() != null
                && pageText(reader).contains("陌生的老人"), 20000));
        assertEquals(View.GONE, reader.payLayout.getVisibility());
        assertFalse(AppHost.visibleTexts(reader.getWindow().getDecorView()).contains("本章需要订阅后阅读"));
    }

    /**
     * Read on from chapter 2 through the one-page free chapter 3 to the unpaid
     * chapter 4; one turn back takes the pay panel away and brings back the page under it.
     */
    @Test
    public void payPanelGoesWhenTurningBackIntoTheFreeChapter() throws Exception {
        BookSettingInfo settings = AppPreferences.loadBookSettings();
        // With model 1, the side of the page that is tapped decides the turn direction, and the
        // loop below relies on this.
        settings.setFlipPageModel(1); // a tap's side turns the page
        AppPreferences.saveBookSettings(settings);
        final BookActivity reader = open(2);
        // Touches go to the decor view, so they reach the page even while the pay panel covers it.
        View page = reader.getWindow().getDecorView(); // taps go through the window, past the panel
        float w = reader.getPageLayout().pageWidth, h = reader.getPageLayout().availableHeight;
        // Taps at 90% of the width up to 10 times, waiting up to 1500 ms after each tap. The loop
        // stops as soon as the pay panel shows, so it passes through chapter 2 and the single page
        // of chapter 3 without needing their exact page counts.
        for (int i = 0; i < 10 && reader.payLayout.getVisibility() != View.VISIBLE; i++) {
            tap(page, w * 0.9f, h * 0.8f);
            AppHost.waitFor(() -> !reader.loading && reader.payLayout.getVisibility() == View.VISIBLE, 1500);
        }
        assertEquals(View.VISIBLE, reader.payLayout.getVisibility());
        // Saves a screenshot of the panel over the page into target for inspection; nothing in the
        // test reads it back.
        AppHost.writePng(reader, new File("target/reader-pay-panel.png"));
        String under = pageText(reader);
        // Both phrases are on chapter 3's only page, which shows the text under the panel is still
        // chapter 3's and not chapter 4's.
        assertTrue(under.contains("陌生的老人") && under.contains("整整四十年")); // chapter 3's only page

        // A tap at 10% of the width turns back one page under flip model 1.
        tap(page, w * 0.1f, h * 0.8f);
        assertTrue(AppHost.waitFor(() -> !reader.loading && reader.payLayout.getVisibility() == View.GONE, 5000));
        // The same joined text before and after shows that turning back revealed the page that sat
        // under the panel, instead of reloading another one.
        assertEquals(under, pageText(reader));
        assertEquals(3, reader.getReadingController().getCurrentChapter().getChapterNum());
    }

    /** The link to a book the server doesn't hold shows the server's message, not the pay panel. */
    @Test
    public void unknownBookShowsTheServersMessage() throws Exception {
        AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, true);
        // handleUrl returns true once it has handled the link. Book 899999 is one the server does
        // not hold.
        assertTrue(UrlSchemeHandler.handleUrl(home, "tadu:readbook/899999", null));
        final BookActivity reader = (BookActivity) AppHost.follow(home);
        assertTrue(AppHost.waitFor(() -> reader.chapterLoaded && reader.getReadingController().getCurrentPages() != null, 20000));
        // the link opens at the cover; the first page turn asks for chapter 1
        tap(reader.getWindow().getDecorView(), reader.getPageLayout().pageWidth * 0.9f, reader.getPageLayout().availableHeight * 0.8f);
        assertTrue(AppHost.waitFor(() -> "书籍不存在".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(View.GONE, reader.payLayout.getVisibility());
        assertFalse(AppHost.visibleTexts(reader.getWindow().getDecorView()).contains("本章需要订阅后阅读"));
    }

    /**
     * Sends a DOWN and then an UP that share the down time t, each with a fresh event time, at the
     * same point. Each event is recycled right after dispatch, so none is reused afterwards.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
