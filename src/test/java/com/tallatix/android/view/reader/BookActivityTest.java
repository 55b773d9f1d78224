/*
 * Drives the online reader BookActivity under Robolectric against the server AppHost starts. It
 * covers paging by tap, swipe and volume key, scroll mode, auto page, the menu and its panels,
 * bookmarks, text selection, night mode and colours, the exit prompt that adds to the shelf, the
 * progress bar and the end-of-book page. Nearly every test goes through open, which opens a book
 * through AppNavigator and waits until its first chapter is paged. Gestures are sent as raw
 * MotionEvents to the page view, private fields are read by reflection through field, and some
 * tests write PNGs of the page under target for viewing by eye.
 */
package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.reader.element.ChapterPages;
import com.tallatix.android.view.reader.view.ReaderPageView;
import com.tallatix.android.view.reader.view.animation.upanddown.Line;
import com.tallatix.android.view.reader.view.animation.upanddown.ReaderService;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import standin.ReaderScreenRoutes;
import standin.SampleBooks;
import standin.SpaceRoutes;
import standin.StandInServer;

/**
 * The online reader, started as the shelf and the book page start it (AppNavigator.openBookReader).
 * Pages are laid out with real text measurement, so graphics run natively.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookActivityTest {
    /**
     * Book opened by most tests; chapters 0 to 5 of it are used, chapter 0 being the cover.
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
     * Loads, changes and saves the whole settings object, so other stored settings are kept. The
     * tests use models 0 and 1 as the canvas flip models and 2 as vertical scroll; volumeFlip is
     * true only where the volume key must turn pages.
     */
    private static void useFlipModel(int model, boolean volumeFlip) {
        BookSettingInfo settings = AppPreferences.loadBookSettings();
        settings.setFlipPageModel(model);
        settings.setFilpVolume(volumeFlip);
        AppPreferences.saveBookSettings(settings);
    }

    /**
     * Sets the guide flag so the first-use guide does not cover the page, then opens the book at
     * chapterNum and offset. It waits up to 20 s: for chaptersReady in scroll mode, otherwise for
     * chapterLoaded and a current paged chapter. Callers therefore get a reader whose pages and
     * layout can be read at once.
     */
    private BookActivity open(String bookId, int chapterNum, int offset) throws Exception {
        AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, true); // firstOpenShowsTheReadingGuide tests the guide
        AppNavigator.openBookReader(home, bookId, chapterNum, "", offset, 5, false);
        final BookActivity reader = (BookActivity) AppHost.follow(home);
        assertNotNull(reader);
        assertTrue(AppHost.waitFor(() -> reader.isScrollReading() ? reader.chaptersReady
                : reader.chapterLoaded && reader.getReadingController().getCurrentPages() != null, 20000));
        return reader;
    }

    /**
     * Joins the current page's lines with no separator, for contains checks against chapter text.
     */
    private static String pageText(BookActivity reader) {
        ChapterPages page = reader.getReadingController().getCurrentPages();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < page.getLineCount(); i++)
            sb.append(page.getLine(i).toString());
        return sb.toString();
    }

    /** Chapter and offset of the page on screen, as one comparable number. */
    private static long position(BookActivity reader) {
        ChapterInfo c = reader.getReadingController().getCurrentPages().getChapterInfo();
        // The chapter is weighted by 100000, so any later chapter ranks higher while offsets stay
        // below that: chapter 2 at offset 350 gives 200350, above chapter 1 at offset 99000, which
        // gives 199000.
        return c.getChapterNum() * 100000L + c.getChapterOffset();
    }

    /**
     * One event of a gesture: all events of a gesture share downTime, the event time is now, and
     * the final 0 is the meta state.
     */
    private static void touch(View view, int action, float x, float y, long downTime) {
        // The event is recycled after dispatch, as the view does not keep it past the call.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Down and up at one point with the same down time, so the view sees a tap with no movement.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, t);
        touch(view, MotionEvent.ACTION_UP, x, y, t);
    }

    /**
     * Down, four evenly spaced moves and an up, all at one y; from 800 to 200 the moves land at
     * 650, 500, 350 and 200, the last being toX.
     */
    private static void swipe(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, fromX, y, t);
        for (int i = 1; i <= 4; i++)
            touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y, t);
        touch(view, MotionEvent.ACTION_UP, toX, y, t);
    }

    /**
     * Records the position, runs the gesture and then waits up to 20 s for a current page with a
     * higher position and loading finished. A gesture that turns back or does nothing makes it
     * return false after the timeout.
     */
    private static boolean advances(BookActivity reader, Runnable gesture) {
        final long before = position(reader);
        gesture.run();
        return AppHost.waitFor(() -> reader.getReadingController().getCurrentPages() != null
                && position(reader) > before && !reader.loading, 20000);
    }

    /**
     * Reads a private field by name from the owner's class or a superclass. When a subclass and a
     * superclass both declare the name, the subclass field wins.
     */
    private static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        // Climbs from the runtime class until a class declares the name; if none does, it stops at
        // Object and getDeclaredField throws NoSuchFieldException.
        while (type.getSuperclass() != null && !hasField(type, name))
            type = type.getSuperclass();
        // Access checks are turned off because the fields read here are private.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The page view draws to a bitmap: that page, with the given windows (a dialog's) drawn over it. */
    private static void writePagePng(BookActivity reader, String name, View... over) throws Exception {
        // currentBitmap is the page the view drew last, so the PNG shows exactly what the reader
        // rendered.
        Bitmap page = reader.getReaderView().currentBitmap;
        // A separate ARGB_8888 bitmap of the page's size, so drawing the overlays leaves
        // currentBitmap unchanged.
        Bitmap png = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(png);
        canvas.drawBitmap(page, 0, 0, null);
        // Each view draws at the canvas origin, so a dialog decor view lands at the top-left, and
        // anything beyond the page's size is cut off.
        for (View v : over)
            v.draw(canvas);
        // Written into the target directory relative to the working directory; PNG is lossless, so
        // the quality 100 makes no difference.
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Menu → 设置: the display panel. */
    private static View displayPanel(BookActivity reader) throws Exception {
        reader.getDialogManager().showMenu(false);
        View menu = (View) field(reader.getDialogManager(), "contentView");
        menu.findViewById(R.id.book_menubar_bottom_layout_setting).performClick();
        return (View) field(reader.getDialogManager(), "fontSettingView");
    }

    /**
     * getDeclaredFields lists only the fields this class declares itself, not inherited ones,
     * which is why field walks up the superclasses.
     */
    private static boolean hasField(Class<?> type, String name) {
        for (Field f : type.getDeclaredFields())
            if (f.getName().equals(name))
                return true;
        return false;
    }

    /** The chapter comes from the stand-in, is stored and paged, and shown at the given chapter. */
    @Test
    public void opensAnOnlineBookAtTheGivenChapter() throws Exception {
        BookActivity reader = open(BOOK, 2, 0);
        // Opening stores the chapter on the device as well as showing it.
        assertTrue(BookDirectoryUtil.isChapterDownloaded(BOOK, 2));
        assertEquals(2, reader.getReadingController().getCurrentChapter().getChapterNum());
        // The page text is also the failure message, so a failing run shows what was on screen.
        assertTrue(pageText(reader), pageText(reader).contains("第一个晚归的人是卖豆花的王婶"));
        assertNotNull(reader.getReaderView().currentBitmap);
    }

    /** Tap, swipe and volume key each turn the page, and a rightward swipe turns back, in both canvas flip models. */
    @Test
    public void turnsPagesByTapSwipeAndVolumeKey() throws Exception {
        // The same sequence runs for model 0 and then model 1; each pass saves its model before
        // opening a fresh reader and finishes that reader at the end.
        for (int model = 0; model <= 1; model++) {
            useFlipModel(model, true);
            final BookActivity reader = open(BOOK, 1, 0);
            final ReaderPageView view = reader.getReaderView();
            // Page width and available height turn the fractions below into view coordinates.
            final float w = reader.getPageLayout().pageWidth;
            final float h = reader.getPageLayout().availableHeight;
            // A tap at 90% across and 80% down, in the page's right part, turns forward.
            assertTrue("tap, model " + model, advances(reader, () -> tap(view, w * 0.9f, h * 0.8f)));
            // A swipe leftward from 80% to 20% of the width, at the same height as the tap.
            assertTrue("swipe, model " + model, advances(reader, () -> swipe(view, w * 0.8f, w * 0.2f, h * 0.8f)));
            // Kept so that the rightward swipe below can be checked to land exactly on this page
            // again.
            final long previous = position(reader);
            assertTrue("volume key, model " + model, advances(reader, () -> {
                // Key down and key up are both sent, as a real press does; useFlipModel(model,
                // true) enabled turning by volume key.
                reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
                reader.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
            }));
            // a rightward swipe within the right half turns back to the previous page
            final long shown = position(reader);
            // Starts at 60% and ends at 95% of the width, so the whole swipe stays where a tap
            // would turn forward.
            swipe(view, w * 0.6f, w * 0.95f, h * 0.8f);
            // Waits for any change of position, not just a decrease, so a swipe that turned
            // forward ends the wait and then fails the equality check below.
            assertTrue("swipe right, model " + model, AppHost.waitFor(() -> reader.getReadingController().getCurrentPages() != null
                    && position(reader) != shown && !reader.loading, 20000));
            assertEquals("swipe right, model " + model, previous, position(reader));
            // Finished before the next model's pass opens another reader.
            reader.finish();
        }
    }

    /** Vertical scroll mode lays the chapter out through the bound ReaderService. */
    @Test
    public void scrollModeShowsTheChapterThroughTheReaderService() throws Exception {
        // Robolectric has no real service binding, so the service is created here and its binder
        // registered for the ReaderService component; the reader's bindService then gets this
        // instance.
        Application app = RuntimeEnvironment.getApplication();
        ReaderService service = Robolectric.buildService(ReaderService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ReaderService.class),
                service.onBind(new Intent(app, ReaderService.class)));
        // Model 2 turns on scroll reading, with volume turning off.
        useFlipModel(2, false);
        final BookActivity reader = open(BOOK, 3, 0);
        assertTrue(reader.isScrollReading());
        // Group 3 of the list's adapter is read as the opened chapter 3; the wait lasts until that
        // group has child rows.
        assertTrue(AppHost.waitFor(() -> reader.upAndDownList.getExpandableListAdapter() != null
                && reader.upAndDownList.getExpandableListAdapter().getChildrenCount(3) > 0, 20000));
        StringBuilder text = new StringBuilder();
        // Concatenates the text of every child row in group 3 for the contains check.
        for (int i = 0; i < reader.upAndDownList.getExpandableListAdapter().getChildrenCount(3); i++)
            text.append(reader.upAndDownList.getExpandableListAdapter().getChild(3, i).toString());
        assertTrue(text.toString(), text.toString().contains("陌生的老人"));
    }

    /** Auto page from the settings panel turns pages by itself, and goes on after the reader was left a while. */
    @Test
    public void autoPageTurnsPagesByItself() throws Exception {
        useFlipModel(1, false);
        final BookActivity reader = open(BOOK, 1, 0);
        View panel = displayPanel(reader);
        // No gesture is sent apart from the click, so a page turn within 20 s can only come from
        // auto page starting.
        assertTrue(advances(reader, () -> panel.findViewById(R.id.dialog_auto_page).performClick()));
        assertTrue(reader.isAutoPaging());
        // another screen comes over the reader and goes: the host pauses and resumes it
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(reader);
        // The reader stays paused for half a second before it is resumed.
        AppHost.settle(500);
        host.callActivityOnResume(reader);
        // An empty gesture: only auto page can move the position after the resume.
        assertTrue("auto page goes on after a resume", advances(reader, () -> { }));
    }

    /** Menu, display-settings panel and the settings screen; settings persist. */
    @Test
    public void settingsPanelAndSettingsScreenPersist() throws Exception {
        // Canvas flip model 0 for this test.
        useFlipModel(0, false);
        final BookActivity reader = open(BOOK, 1, 0);
        // Font size before the change; the large-font button is expected to add 2 to it.
        int size = AppPreferences.loadBookSettings().getFontSize();
        reader.getDialogManager().showMenu(false);
        assertTrue(reader.getDialogManager().isAnyDialogShowing());
        // contentView is a private field of the dialog manager and holds the menu's views.
        View menu = (View) field(reader.getDialogManager(), "contentView");
        menu.findViewById(R.id.book_menubar_bottom_layout_setting).performClick();
        View panel = (View) field(reader.getDialogManager(), "fontSettingView");
        panel.findViewById(R.id.dialog_font_layout_btn_font_large).performClick();
        // The menus close before the waits below, which allow for the saved size and the re-laid
        // page to follow.
        reader.getDialogManager().closeAllMenus(true);
        assertTrue(AppHost.waitFor(() -> AppPreferences.loadBookSettings().getFontSize() == size + 2, 10000));
        // The layout's pixel font size must equal the new stored size passed through
        // AppUtil.dpToPx, so the stored size is treated as dp.
        assertTrue(AppHost.waitFor(() -> reader.getReadingController().getCurrentPages() != null
                && reader.getPageLayout().fontSizePx == AppUtil.dpToPx(size + 2), 10000));

        // Started through AppHost.launch with an intent built from the reader.
        BookSettingActivity settings = AppHost.launch(BookSettingActivity.class, new Intent(reader, BookSettingActivity.class));
        // The smooth flip effect is expected to store flip model 1, and keepScreenOn_5 a keep-on
        // time of 5, as asserted below.
        settings.findViewById(R.id.dialog_setting_layout_flipeffect_smooth).performClick();
        settings.findViewById(R.id.screenlight_keepScreenOn_5).performClick();
        settings.finish();
        // The stored values are read only after finish and onPause have both been called.
        settings.onPause();
        assertEquals(1, AppPreferences.loadBookSettings().getFlipPageModel());
        assertEquals(5, AppPreferences.loadBookSettings().getKeepScreenOnTime());
    }

    /** The progress bar's next and previous chapter buttons. */
    @Test
    public void progressPanelMovesBetweenChapters() throws Exception {
        final BookActivity reader = open(BOOK, 2, 0);
        reader.getDialogManager().showMenu(false);
        View menu = (View) field(reader.getDialogManager(), "contentView");
        menu.findViewById(R.id.book_menubar_bottom_layout_progress).performClick();
        // After the progress button's click, extraView holds the progress panel.
        View progress = (View) field(reader.getDialogManager(), "extraView");
        progress.findViewById(R.id.dialog_jump_layout_btn_next_chapter).performClick();
        // Opened at chapter 2, so the next-chapter button must lead to chapter 3.
        assertTrue(AppHost.waitFor(() -> !reader.loading && reader.getReadingController().getCurrentChapter().getChapterNum() == 3, 20000));
        // Moves back to chapter 1 at offset 0 through jumpToChapter directly, so a backward jump
        // is checked too.
        reader.jumpToChapter(1, "", 0, true, false);
        assertTrue(AppHost.waitFor(() -> !reader.loading && reader.getReadingController().getCurrentChapter().getChapterNum() == 1, 20000));
    }

    /**
     * 更多 opens the more menu; its bookmark item marks the page, the ribbon is drawn
     * and a tap on it takes the mark off. The custom colour picker opens from the display panel.
     */
    @Test
    public void bookmarksTheCurrentPage() throws Exception {
        final BookActivity reader = open(BOOK, 2, 0);
        final ReaderPageView view = reader.getReaderView();
        // The ribbon's centre: 20 dp in from the page's right edge, minus half the bookmark
        // bitmap's width, and half its height down from the top. For example a 1080 px page, 20 dp
        // as 60 px and a 60 px wide bitmap give x = 1080 - 60 - 30 = 990.
        final int x = (int) reader.getPageLayout().pageWidth - AppUtil.dpToPx(20) - view.bookmarkBitmap.getWidth() / 2;
        final int y = view.bookmarkBitmap.getHeight() / 2;
        // The unmarked pixel at the ribbon's spot; a later change of this pixel shows that the
        // ribbon was drawn.
        final int unmarked = view.currentBitmap.getPixel(x, y);
        reader.getDialogManager().showMenu(false);
        // Gives the menu dialog time to show before it is drawn into a PNG.
        AppHost.settle(300);
        // shownDialog finds the showing dialog that holds the given view id, here the top bar's
        // download item, so its decor can be drawn over the page.
        writePagePng(reader, "reader-menu.png", AppHost.shownDialog(R.id.book_menubar_top_layout_download).getWindow().getDecorView());
        View menu = (View) field(reader.getDialogManager(), "contentView");
        // Before marking, the top bar's ribbon is hidden.
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.book_menubar_top_layout_mk_h).getVisibility()); // the top bar's ribbon
        menu.findViewById(R.id.book_menubar_top_layout_more).performClick();
        // moreMenuPopup is read after the more button's click, so it holds the popup that click
        // opened.
        android.widget.PopupWindow more = (android.widget.PopupWindow) field(reader.getDialogManager(), "moreMenuPopup");
        assertTrue(more.isShowing());
        assertTrue(AppHost.visibleTexts(more.getContentView()).containsAll(java.util.Arrays.asList("分享", "添加书签", "书籍详情")));
        more.getContentView().findViewById(R.id.book_menubar_top_more_bookmark).performClick();
        assertTrue(reader.getReadingController().getCurrentPages().isBookmarked());
        // Exactly one bookmark must be stored for the book's chapter "2".
        assertEquals(1, new BookMarkDao().queryBookmarks(BOOK, "2", 0, 100000).size());
        // The page bitmap is redrawn with the ribbon, so the pixel sampled before must change.
        assertTrue(AppHost.waitFor(() -> view.currentBitmap.getPixel(x, y) != unmarked, 5000));
        writePagePng(reader, "reader-bookmarked.png");
        reader.getDialogManager().showMenu(false);
        AppHost.settle(300);
        writePagePng(reader, "reader-menu-marked.png", AppHost.shownDialog(R.id.book_menubar_top_layout_download).getWindow().getDecorView());
        menu = (View) field(reader.getDialogManager(), "contentView");
        // Reopened now, the menu's top bar shows the ribbon for the marked page.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.book_menubar_top_layout_mk_h).getVisibility());
        // The menus are closed so the tap below reaches the page view.
        reader.getDialogManager().closeAllMenus(false);

        // A tap on the ribbon itself, not a menu item, takes the mark off.
        tap(view, x, y);
        assertTrue(AppHost.waitFor(() -> !reader.getReadingController().getCurrentPages().isBookmarked(), 5000));
        assertEquals(0, new BookMarkDao().queryBookmarks(BOOK, "2", 0, 100000).size());

        // a page past the chapter's first: marked from the more menu, the ribbon shows, and a tap takes the mark off
        assertTrue(advances(reader, () -> tap(view, reader.getPageLayout().pageWidth * 0.9f, reader.getPageLayout().availableHeight * 0.8f)));
        // The forward tap must leave the reader still in chapter 2, so this round marks a later
        // page of the same chapter.
        assertEquals(2, reader.getReadingController().getCurrentChapter().getChapterNum());
        reader.getDialogManager().showMenu(false);
        ((View) field(reader.getDialogManager(), "contentView")).findViewById(R.id.book_menubar_top_layout_more).performClick();
        ((android.widget.PopupWindow) field(reader.getDialogManager(), "moreMenuPopup")).getContentView()
                .findViewById(R.id.book_menubar_top_more_bookmark).performClick();
        assertTrue(reader.getReadingController().getCurrentPages().isBookmarked());
        assertTrue(AppHost.waitFor(() -> view.currentBitmap.getPixel(x, y) != unmarked, 5000));
        tap(view, x, y);
        assertTrue(AppHost.waitFor(() -> !reader.getReadingController().getCurrentPages().isBookmarked(), 5000));
        assertEquals(0, new BookMarkDao().queryBookmarks(BOOK, "2", 0, 100000).size());

        reader.getDialogManager().showMenu(false);
        menu = (View) field(reader.getDialogManager(), "contentView");
        menu.findViewById(R.id.book_menubar_bottom_layout_setting).performClick();
        View panel = (View) field(reader.getDialogManager(), "fontSettingView");
        // The custom swatch's picker is read from the same moreMenuPopup field used above for the
        // more menu.
        panel.findViewById(R.id.dialog_theme_layout_ib_custom).performClick();
        android.widget.PopupWindow picker = (android.widget.PopupWindow) field(reader.getDialogManager(), "moreMenuPopup");
        assertTrue(picker.isShowing());
        assertTrue(picker.getContentView() instanceof com.tallatix.android.view.reader.view.CustomThemeView);
    }

    /**
     * Each line's top coordinate and text, one per row, so two pages compare equal only when laid
     * out the same and not merely with the same words.
     */
    private static String lines(BookActivity reader) {
        ChapterPages page = reader.getReadingController().getCurrentPages();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < page.getLineCount(); i++)
            sb.append(page.getLine(i).getTop()).append(' ').append(page.getLine(i)).append('\n');
        return sb.toString();
    }

    /** The reader is full screen with no title bar, so the page view gets the whole display. */
    @Test
    public void pageViewGetsTheWholeDisplay() throws Exception {
        BookActivity reader = open(BOOK, 2, 0);
        // No action bar at all.
        assertNull(reader.getActionBar());
        View view = reader.getReaderView();
        // Height compared with the default display's height, so the page view covers it fully.
        assertEquals(reader.getWindowManager().getDefaultDisplay().getHeight(), view.getHeight());
        // The width matches the page layout's width after the int cast.
        assertEquals((int) reader.getPageLayout().pageWidth, view.getWidth());
        writePagePng(reader, "reader-page.png");
    }

    /** A left tap on a chapter's first page shows the previous chapter's last page as paging forward did. */
    @Test
    public void turningBackShowsThePreviousChaptersLastPageAsPagingForward() throws Exception {
        useFlipModel(1, false);
        final BookActivity reader = open(BOOK, 1, 0);
        final ReaderPageView view = reader.getReaderView();
        final float w = reader.getPageLayout().pageWidth;
        final float h = reader.getPageLayout().availableHeight;
        // Reassigned on every pass of the loop below, so after the loop it holds chapter 1's last
        // page.
        String lastOfChapter1 = null;
        // Records each page and turns forward until chapter 2 shows; each turn must succeed or the
        // test fails inside the loop.
        while (reader.getReadingController().getCurrentChapter().getChapterNum() == 1) {
            lastOfChapter1 = lines(reader);
            assertTrue(advances(reader, () -> tap(view, w * 0.9f, h * 0.8f)));
        }
        assertEquals(2, reader.getReadingController().getCurrentChapter().getChapterNum());
        // A tap at 10% across turns back from chapter 2's first page.
        tap(view, w * 0.1f, h * 0.8f);
        assertTrue(AppHost.waitFor(() -> !reader.loading
                && reader.getReadingController().getCurrentChapter().getChapterNum() == 1, 20000));
        // Turning back must give exactly the layout seen when paging forward, line tops included.
        assertEquals(lastOfChapter1, lines(reader));
        ChapterPages page = reader.getReadingController().getCurrentPages();
        // startIndex and endIndex must be equal and above 1, which rules out the chapter's first
        // page.
        assertTrue(page.startIndex > 1 && page.startIndex == page.endIndex);
        writePagePng(reader, "reader-previous-chapter-end.png");
    }

    /** Lines end within the right margin, at the default and at a large font size. */
    @Test
    public void linesEndWithinTheRightMargin() throws Exception {
        // First the stored default size, then 29; each is saved before its reader opens.
        for (int size : new int[]{AppPreferences.loadBookSettings().getFontSize(), 29}) {
            BookSettingInfo settings = AppPreferences.loadBookSettings();
            settings.setFontSize(size);
            AppPreferences.saveBookSettings(settings);
            BookActivity reader = open(BOOK, 2, 0);
            // Right edge of the text area: contentLeft plus contentWidth.
            float right = reader.getPageLayout().contentLeft + reader.getPageLayout().contentWidth;
            ChapterPages page = reader.getReadingController().getCurrentPages();
            for (int i = 0; i < page.getLineCount(); i++)
                for (int j = 0; j < page.getLine(i).getElementCount(); j++) {
                    // Each element's right end is its x plus its width.
                    float end = page.getLine(i).getElement(j).getX() + page.getLine(i).getElement(j).getWidth();
                    // Half a pixel of slack allows for float rounding in the measurement.
                    assertTrue("size " + size + ": " + page.getLine(i) + " ends at " + end, end <= right + 0.5f);
                }
            writePagePng(reader, "reader-margin-" + size + ".png");
            // Finished so the next size opens a new reader.
            reader.finish();
        }
    }

    /** 夜间模式 in the display panel gives a dark page, and is stored; the night panel and menu are written to PNGs. */
    @Test
    public void nightModeGivesADarkPage() throws Exception {
        BookActivity reader = open(BOOK, 2, 0);
        View panel = displayPanel(reader);
        panel.findViewById(R.id.dialog_change_night_model).performClick();
        assertTrue(AppPreferences.loadBookSettings().isNightMode());
        // the top bar's ribbon takes the night art
        android.widget.ImageView ribbon = ((View) field(reader.getDialogManager(), "topBarView")).findViewById(R.id.book_menubar_top_layout_mk_h);
        // sameAs compares the ribbon's bitmap pixel for pixel with the decoded book_mark_n
        // resource.
        assertTrue(((android.graphics.drawable.BitmapDrawable) ribbon.getDrawable()).getBitmap()
                .sameAs(android.graphics.BitmapFactory.decodeResource(reader.getResources(), R.drawable.book_mark_n)));
        // Sampled 5 px from the left edge at half the available height.
        int pixel = reader.getReaderView().currentBitmap.getPixel(5, (int) reader.getPageLayout().availableHeight / 2);
        // Dark means the three channels add up to under 240, an average under 80 each; the hex
        // colour is the failure message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 3 * 80);
        // The panel's dialog is waited for before it is drawn into the PNG.
        assertTrue(AppHost.waitFor(() -> AppHost.shownDialog(R.id.dialog_font_layout_color) != null, 5000));
        writePagePng(reader, "reader-night-display-panel.png", AppHost.shownDialog(R.id.dialog_font_layout_color).getWindow().getDecorView());
        reader.getDialogManager().closeAllMenus(true);
        reader.getDialogManager().showMenu(false);
        AppHost.settle(300);
        writePagePng(reader, "reader-night-menu.png", AppHost.shownDialog(R.id.book_menubar_top_layout_download).getWindow().getDecorView());
    }

    /** A colour swatch in the display panel gives the page that background (and the pay panel). */
    @Test
    public void colourSwatchRecoloursThePage() throws Exception {
        BookActivity reader = open(BOOK, 2, 0);
        View panel = displayPanel(reader);
        panel.findViewById(R.id.dialog_theme_layout_ib_0).performClick();
        int pixel = reader.getReaderView().currentBitmap.getPixel(5, (int) reader.getPageLayout().availableHeight / 2);
        int bg = com.tallatix.android.common.util.ReaderThemeConfig.READ_BG_COLORS[0][0]; // theme 0 is a plain colour
        // The summed channel difference from the swatch's colour must stay under 12, allowing for
        // small shifts when drawn; red 200, green 190, blue 180 against 201, 190, 185 gives 1 + 0
        // + 5 = 6, a pass.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(bg)) + Math.abs(Color.green(pixel) - Color.green(bg))
                + Math.abs(Color.blue(pixel) - Color.blue(bg)) < 12);
        assertEquals(bg, ((android.graphics.drawable.ColorDrawable) reader.payLayout.getBackground()).getColor()); // the pay panel takes the page's background
        writePagePng(reader, "reader-colour-swatch.png");
    }

    /** The display panel sits at the bottom over the page; the pull-down panel's controls work. */
    @Test
    public void displayPanelSitsAtTheBottomAndThePullDownPanelWorks() throws Exception {
        final BookActivity reader = open(BOOK, 2, 0);
        final int size = AppPreferences.loadBookSettings().getFontSize();
        reader.getDialogManager().showMenu(false);
        View menu = (View) field(reader.getDialogManager(), "contentView");
        menu.findViewById(R.id.book_menubar_bottom_layout_setting).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shownDialog(R.id.dialog_font_layout_color) != null, 5000));
        android.app.Dialog dialog = AppHost.shownDialog(R.id.dialog_font_layout_color);
        View decor = dialog.getWindow().getDecorView();
        View controls = dialog.findViewById(R.id.dialog_font_layout_color);
        // getLocationInWindow fills x and y, so at[1] is the controls' top within the dialog's
        // window.
        int[] at = new int[2];
        controls.getLocationInWindow(at);
        // The controls must end exactly at the decor's bottom.
        assertEquals(decor.getHeight(), at[1] + controls.getHeight());
        // Their top must lie below the top third of the window, so the panel sits low over the
        // page.
        assertTrue(at[1] > decor.getHeight() / 3);
        writePagePng(reader, "reader-display-panel.png", decor);
        // A click on dialog_font_layout_view is expected to close every dialog.
        dialog.findViewById(R.id.dialog_font_layout_view).performClick();
        assertFalse(reader.getDialogManager().isAnyDialogShowing());

        ReaderPageView view = reader.getReaderView();
        float x = reader.getPageLayout().pageWidth / 2;
        float h = reader.getPageLayout().availableHeight;
        long t = SystemClock.uptimeMillis();
        // Down at 10% height, a move just past touchSlop to start the drag, a move to 90% and then
        // up, all at the centre x, so the pull is purely vertical.
        touch(view, MotionEvent.ACTION_DOWN, x, h * 0.1f, t);
        touch(view, MotionEvent.ACTION_MOVE, x, h * 0.1f + view.touchSlop + 1, t);
        touch(view, MotionEvent.ACTION_MOVE, x, h * 0.9f, t);
        touch(view, MotionEvent.ACTION_UP, x, h * 0.9f, t);
        // settingsView is a private field of the page view and holds the pulled-down panel.
        com.tallatix.android.view.reader.view.SettingsView pullDown =
                (com.tallatix.android.view.reader.view.SettingsView) field(view, "settingsView");
        assertTrue(pullDown.isOpened());
        pullDown.findViewById(R.id.dialog_font_layout_btn_font_large).performClick();
        // The panel shows the new size at once, before it is closed.
        assertEquals(String.valueOf(size + 2), ((android.widget.TextView) pullDown.findViewById(R.id.dialog_font_size)).getText().toString());
        // Clicking the panel itself closes it; the wait covers the stored size, the layout's font
        // and the re-paged chapter together.
        pullDown.performClick();
        assertTrue(AppHost.waitFor(() -> AppPreferences.loadBookSettings().getFontSize() == size + 2
                && reader.getPageLayout().fontSizePx == AppUtil.dpToPx(size + 2)
                && reader.getReadingController().getCurrentPages() != null, 10000));
    }

    /** Long press selects the paragraph; copy puts it on the clipboard. */
    @Test
    public void longPressSelectsAndCopiesText() throws Exception {
        useFlipModel(1, false);
        final BookActivity reader = open(BOOK, 1, 0);
        ReaderPageView view = reader.getReaderView();
        // 5 px below the top of the page's second line, at half the page width.
        float y = reader.getReadingController().getCurrentPages().getLine(1).getTop() + 5;
        float x = reader.getPageLayout().pageWidth / 2;
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, t);
        // Held down 1200 ms, longer than Android's default long-press timeout of 500 ms.
        AppHost.settle(1200);
        // A move at the same point after the hold, with no distance covered.
        touch(view, MotionEvent.ACTION_MOVE, x, y, t);
        assertTrue(view.isSelectionShowing());
        // catalogView is the selection view; its popupWindow field holds the selection's button
        // menu.
        Object selection = field(view, "catalogView");
        android.widget.PopupWindow popup = (android.widget.PopupWindow) field(selection, "popupWindow");
        assertNotNull(popup);
        // btn_2 is the button whose click must put the selected text on the clipboard, as checked
        // below.
        popup.getContentView().findViewById(R.id.dialog_selecttext_layout_btn_2).performClick();
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.hasPrimaryClip());
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("修表铺"));
    }

    /** A long press on the chapter's last paragraph selects it and copies it, no crash. */
    @Test
    public void longPressOnTheChaptersLastParagraphCopiesIt() throws Exception {
        useFlipModel(1, false);
        final BookActivity reader = open("810002", 1, 0); // its text's last page ends in a blank line, its picture follows
        ReaderPageView view = reader.getReaderView();
        ChapterPages page = reader.getReadingController().getCurrentPages();
        int last = page.getLineCount() - 1;
        // Steps back over empty lines at the page's end to the last line that has characters.
        while (page.getLine(last).getElementCount() == 0)
            last--;
        // The chapter's source text; its final line is the paragraph expected in the copy.
        String text = SampleBooks.byId("810002").chapter(SampleBooks.PICTURE_CHAPTER).text;
        float y = page.getLine(last).getTop() + 5;
        float x = page.getLine(last).getElement(0).getX(); // the line is short: touch its first character
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, t);
        AppHost.settle(1200);
        touch(view, MotionEvent.ACTION_MOVE, x, y, t);
        assertTrue(view.isSelectionShowing());
        writePagePng(reader, "reader-last-paragraph-selected.png", (View) field(view, "catalogView"));
        android.widget.PopupWindow popup = (android.widget.PopupWindow) field(field(view, "catalogView"), "popupWindow");
        popup.getContentView().findViewById(R.id.dialog_selecttext_layout_btn_2).performClick();
        String copied = ((ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The text after the last newline is the final paragraph; if there is no newline,
        // lastIndexOf gives -1 and the whole text is used.
        assertTrue(copied, copied.contains(text.substring(text.lastIndexOf('\n') + 1)));
    }

    /**
     * A book read but not shelved stays off the shelf, and leaving it asks; confirming shelves it.
     * Reopened from the shelf, the position read is kept and the shelf's row shows it at once.
     */
    @Test
    public void onlyShelvedBooksKeepThePositionAndTheirRowFollows() throws Exception {
        BookshelfManager shelf = emptyShelf();
        BookActivity reader = open(BOOK, 2, 0);
        AppHost.settle(4000); // the shelf's sync thread runs after each chapter load
        // Reading alone must not add the book to the shelf.
        assertNull(shelf.getBookById(BOOK));
        pressBack(reader);
        android.app.Dialog exit = AppHost.shownDialog(R.id.dialog_exit_certain_btn);
        assertNotNull(exit);
        // the question, then [cancel] [confirm]: confirm adds the book to the shelf
        assertEquals(java.util.Arrays.asList("是否将本书加入书架？", "直接退出", "加入书架"),
                AppHost.visibleTexts((View) exit.findViewById(R.id.dialog_exit_layout_tv).getParent()));
        exit.findViewById(R.id.dialog_exit_certain_btn).performClick();
        assertTrue(AppHost.waitFor(reader::isFinishing, 20000)); // once the server has added it
        BookInfo book = shelf.getBookById(BOOK);
        assertNotNull(book);
        // The shelf's entry carries the chapter being read, 2.
        assertEquals(2, book.getChapterInfo().getChapterNum());

        // Reopened through the shelf this time, not through AppNavigator.
        shelf.openBook(home, book);
        final BookActivity again = (BookActivity) AppHost.follow(home);
        assertTrue(AppHost.waitFor(() -> again.chapterLoaded && again.getReadingController().getCurrentPages() != null, 20000));
        assertEquals(2, again.getReadingController().getCurrentChapter().getChapterNum());
        again.jumpToChapter(3, "", 0, true, false);
        assertTrue(AppHost.waitFor(() -> !again.loading && again.getReadingController().getCurrentChapter().getChapterNum() == 3, 20000));
        // Leaving the reader after the jump; the shelf's row must then name chapter 3.
        again.exitReader();
        AppHost.settle(300);
        // The third entry of the first sample book's chapters, taken as chapter 3's title.
        String chapter3 = SampleBooks.all().get(0).chapters.get(2).title;
        // tag_follow is the tag the home screen gives the shelf fragment.
        View shelfView = home.getSupportFragmentManager().findFragmentByTag("tag_follow").getView();
        assertTrue(AppHost.visibleTexts(shelfView).contains("已读：" + chapter3));
    }

    /**
     * getInstance returns a shared instance, so its stored books are removed and the list
     * reloaded, instead of assuming it starts empty.
     */
    private static BookshelfManager emptyShelf() {
        BookshelfManager shelf = BookshelfManager.getInstance();
        shelf.removeBooks(shelf.getStoredBooks());
        shelf.loadBooks();
        return shelf;
    }

    /**
     * BACK down and up sent straight to the reader's key handlers, as a hardware key would arrive.
     */
    private static void pressBack(BookActivity reader) {
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        reader.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** 加入书架 on leaving at the cover adds as the book page does: the server has it, the shelf's row the title. */
    @Test
    public void addingOnLeavingAtTheCoverTellsTheServerAndTheRowHasTheTitle() throws Exception {
        BookshelfManager shelf = emptyShelf();
        // Chapter 0, the cover.
        BookActivity reader = open(BOOK, 0, 0);
        pressBack(reader);
        AppHost.shownDialog(R.id.dialog_exit_certain_btn).findViewById(R.id.dialog_exit_certain_btn).performClick();
        assertTrue(AppHost.waitFor(reader::isFinishing, 20000));
        // The account's favourites on the server must contain the book.
        assertTrue(SpaceRoutes.progress(server, AppHost.account(server)).favorites.contains(BOOK));
        AppHost.settle(300);
        View shelfView = home.getSupportFragmentManager().findFragmentByTag("tag_follow").getView();
        assertTrue(AppHost.visibleTexts(shelfView).toString(), AppHost.visibleTexts(shelfView).contains(SampleBooks.all().get(0).title));
        AppHost.writePng(home, new File("target/reader-exit-added-shelf.png"));
    }

    /** Dragging the progress bar to 85% opens the chapter at 85% of the directory. */
    @Test
    public void progressBarDragOpensTheChapterThere() throws Exception {
        final BookActivity reader = open(BOOK, 1, 0);
        // directoryList must be loaded first, because the expected chapter is worked out from its
        // size.
        assertTrue(AppHost.waitFor(() -> reader.directoryList != null, 20000));
        reader.getDialogManager().showMenu(false);
        View menu = (View) field(reader.getDialogManager(), "contentView");
        menu.findViewById(R.id.book_menubar_bottom_layout_progress).performClick();
        AppHost.settle(300);
        SeekBar bar = (SeekBar) ((View) field(reader.getDialogManager(), "extraView")).findViewById(R.id.dialog_jump_layout_seekbar);
        assertTrue(bar.getWidth() > 0);
        // 85% along the track between the paddings; a 1000 px bar with 50 px padding each side
        // gives 50 + 900 × 0.85 = 815.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.85f;
        long t = SystemClock.uptimeMillis();
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, t);
        touch(bar, MotionEvent.ACTION_MOVE, x, bar.getHeight() / 2f, t);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, t);
        // Truncated to an int and compared directly with the chapter number; 20 entries would give
        // 17.
        final int expected = (int) (0.85f * reader.directoryList.getList().size());
        // Above 1, so a drag that leaves the reader at chapter 1 cannot pass.
        assertTrue(expected > 1);
        assertTrue(AppHost.waitFor(() -> !reader.loading && reader.getReadingController().getCurrentChapter().getChapterNum() == expected, 20000));
    }

    /**
     * Opens the menu first, because autoFromOpenMenu needs the menu already showing.
     */
    private static void startAutoFromPanel(BookActivity reader) throws Exception {
        reader.getDialogManager().showMenu(false);
        autoFromOpenMenu(reader);
    }

    /** 设置 → 自动翻页 on the menu that is open. */
    private static void autoFromOpenMenu(BookActivity reader) throws Exception {
        View menu = (View) field(reader.getDialogManager(), "contentView");
        menu.findViewById(R.id.book_menubar_bottom_layout_setting).performClick();
        View panel = (View) field(reader.getDialogManager(), "fontSettingView");
        // The panel must be on screen before its auto page button is clicked.
        assertTrue(AppHost.waitFor(panel::isShown, 5000));
        panel.findViewById(R.id.dialog_auto_page).performClick();
    }

    /** A tap stops auto page; in scroll mode the list moves by itself and 退出自动翻页 stops it. */
    @Test
    public void autoPageStopsAtATapAndAutoScrollMoves() throws Exception {
        useFlipModel(1, false);
        final BookActivity reader = open(BOOK, 1, 0);
        // Starting counts only if a page turns within 20 s; the reflection's checked exception is
        // rethrown unchecked, as a Runnable cannot throw it.
        assertTrue(advances(reader, () -> {
            try {
                startAutoFromPanel(reader);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }));
        // A tap in the middle of the page stops auto page.
        tap(reader.getReaderView(), reader.getPageLayout().pageWidth / 2, reader.getPageLayout().availableHeight / 2);
        assertFalse(reader.isAutoPaging());
        long stopped = position(reader);
        // Waits one auto-page delay plus a second; the position must not have moved.
        AppHost.settle(reader.getAutoPageDelay() + 1000);
        assertEquals(stopped, position(reader));
        reader.finish();

        // The service is bound by hand again, as in the scroll-mode test, for the scroll reader
        // below.
        Application app = RuntimeEnvironment.getApplication();
        ReaderService service = Robolectric.buildService(ReaderService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ReaderService.class),
                service.onBind(new Intent(app, ReaderService.class)));
        useFlipModel(2, false);
        // the sample chapters are short: at the largest font the first one is taller than the screen
        BookSettingInfo settings = AppPreferences.loadBookSettings();
        settings.setFontSize(31);
        AppPreferences.saveBookSettings(settings);
        final BookActivity scroll = open(BOOK, 1, 0);
        final android.widget.ExpandableListView list = scroll.upAndDownList;
        // Waits until the list has laid out rows, so the first row's top and position can be
        // recorded.
        assertTrue(AppHost.waitFor(() -> list.getChildCount() > 0, 20000));
        // Together with firstPos, the starting point that auto scroll must move away from.
        final int firstTop = list.getChildAt(0).getTop();
        final int firstPos = list.getFirstVisiblePosition();
        // a middle tap opens the menu; its settings panel starts auto scroll
        tap(list, list.getWidth() / 2f, list.getHeight() / 2f);
        assertTrue(AppHost.waitFor(() -> scroll.getDialogManager().isAnyDialogShowing(), 5000));
        autoFromOpenMenu(scroll);
        assertTrue(scroll.isAutoPaging());
        // Moved means a new first visible row, or the first row more than 20 px above where it
        // began.
        assertTrue(AppHost.waitFor(() -> list.getFirstVisiblePosition() != firstPos || list.getChildAt(0).getTop() < firstTop - 20, 20000));
        tap(list, list.getWidth() / 2f, list.getHeight() / 2f);
        AppHost.settle(200);
        // The latest popup Robolectric saw is taken as the speed control shown by the tap.
        android.widget.PopupWindow speed = shadowOf(app).getLatestPopupWindow();
        assertTrue(speed.isShowing());
        // Its exit button must stop auto paging and close the popup.
        speed.getContentView().findViewById(R.id.speed_contrl_exit).performClick();
        assertFalse(scroll.isAutoPaging());
        assertFalse(speed.isShowing());
    }

    /** The first open shows the reading guide over the menu; once closed, the next open shows none. */
    @Test
    public void firstOpenShowsTheReadingGuide() throws Exception {
        // A false flag makes this open count as the first use.
        AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, false);
        AppNavigator.openBookReader(home, BOOK, 1, "", 0, 5, false);
        final BookActivity reader = (BookActivity) AppHost.follow(home);
        assertTrue(AppHost.waitFor(() -> reader.getReadingController().getCurrentPages() != null
                && reader.getDialogManager().isAnyDialogShowing(), 20000));
        View guide = ((View) field(reader.getDialogManager(), "contentView")).findViewById(R.id.read_guide_layout);
        assertTrue(guide.isShown());
        // Clicking the guide closes it and stores the flag.
        guide.performClick();
        assertFalse(reader.getDialogManager().isAnyDialogShowing());
        // The default passed is false, so a true result can only come from storage.
        assertTrue(AppPreferences.getAppFlagBoolean(BookActivity.GUIDE_KEY, false));
        reader.finish();

        AppNavigator.openBookReader(home, BOOK, 2, "", 0, 5, false);
        final BookActivity again = (BookActivity) AppHost.follow(home);
        assertTrue(AppHost.waitFor(() -> again.chapterLoaded && again.getReadingController().getCurrentPages() != null, 20000));
        // Half a second for any late dialog to appear before asserting that none shows.
        AppHost.settle(500);
        assertFalse(again.getDialogManager().isAnyDialogShowing());
    }

    /** With the first chapter already on the device (the shelf's open), the guide shows after the page's layout. */
    @Test
    public void guideShowsWhenTheChapterIsAlreadyOnTheDevice() throws Exception {
        // One open and finish stores chapter 1 on the device; the flag is reset afterwards so the
        // next open counts as first use.
        open(BOOK, 1, 0).finish();
        AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, false);
        AppNavigator.openBookReader(home, BOOK, 1, "", 0, 5, false);
        final BookActivity reader = (BookActivity) AppHost.follow(home);
        assertTrue(AppHost.waitFor(() -> reader.getReadingController().getCurrentPages() != null, 20000));
        // Half a second for the guide to appear after the page's layout.
        AppHost.settle(500);
        assertTrue(((View) field(reader.getDialogManager(), "contentView")).findViewById(R.id.read_guide_layout).isShown());
        writePagePng(reader, "reader-guide-downloaded.png", AppHost.shownDialog(R.id.read_guide_layout).getWindow().getDecorView());
    }

    /** Turning past the last page of the last chapter opens the end-of-book page. */
    @Test
    public void pastTheLastChapterOpensTheEndPage() throws Exception {
        useFlipModel(1, false);
        // the last chapter is paid; the stand-in makes it free for a while
        ReaderScreenRoutes.of(server).freeUntil.put(BOOK + "/5", System.currentTimeMillis() + 3600000L);
        final BookActivity reader = open(BOOK, 5, 0);
        final ReaderPageView view = reader.getReaderView();
        final float w = reader.getPageLayout().pageWidth;
        final float h = reader.getPageLayout().availableHeight;
        // An array so the lambda can store the intent it finds.
        final Intent[] started = new Intent[1];
        // Up to five forward taps, stopping at the first that starts an activity; each waits up to
        // 3 s.
        for (int i = 0; i < 5 && started[0] == null; i++) {
            tap(view, w * 0.9f, h * 0.8f);
            // getNextStartedActivity takes the intent off the queue it reads, so every intent is
            // looked at once.
            AppHost.waitFor(() -> (started[0] = shadowOf(reader).getNextStartedActivity()) != null, 3000);
        }
        assertNotNull(started[0]);
        assertEquals(BookEndInfoActivity.class.getName(), started[0].getComponent().getClassName());
        // Started from the captured intent so the end page's shown text can be checked.
        BookEndInfoActivity end = AppHost.launch(BookEndInfoActivity.class, started[0]);
        assertTrue(AppHost.visibleTexts(end.getWindow().getDecorView()).contains("青石巷的灯"));
    }
}
