/*
 * Tests the local reader MyBookActivity on text files written under the storage root's books
 * folder. Each file is shelved through BookshelfManager and opened as the shelf opens it. Tests
 * chain the helpers write, shelve and open, then drive the reader with tap, swipe and the menu
 * found by find across all windows. Positions are compared as page start and end offsets from the
 * reader view. The checks cover encoding conversion, reopening at a saved position, paging,
 * jumping by percentage, bookmarks, display settings that persist, auto reading and the one-time
 * guide.
 */
package com.tallatix.android.view.readbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.List;

import standin.ReaderScreenRoutes;
import standin.StandInServer;

/** The local reader, opened from the bookshelf as BookshelfManager opens a local .txt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyBookActivityTest {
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

    /** A book of numbered paragraphs, long enough for many pages. */
    static String text(int paragraphs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= paragraphs; i++) {
            sb.append("第").append(i).append("段　春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。\r\n");
        }
        return sb.toString();
    }

    /**
     * The content is encoded in the given charset, which lets a test choose how the file is
     * stored, for example GBK or UTF-8. The folder is created if missing, and an existing file of
     * the same name is overwritten.
     */
    static File write(String name, String content, String charset) throws Exception {
        File dir = new File(AppUtil.getStorageRoot(), "books");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(charset));
        }
        return file;
    }

    /**
     * The returned BookInfo is the one built here. open looks the stored entry up again by path,
     * so later changes to the shelf entry still apply.
     */
    static BookInfo shelve(File file) {
        BookInfo info = new BookInfo();
        info.setBookPath(file.getPath());
        info.setBookName(file.getName());
        info.setBookId(AppUtil.generateBookId(file.getPath()));
        BookshelfManager.getInstance().addBook(info);
        return info;
    }

    /**
     * Opens the book from the shelf and waits until its page shows. The reading guide is marked
     * seen first, as after the first book: its waves repeat without end, and the host's clock
     * would never get past them (firstUseGuideShowsOnce tests the guide).
     */
    static MyBookActivity open(HomePageActivity home, BookInfo info) throws Exception {
        AppPreferences.setAppFlagBoolean(MyBookActivity.GUIDE_KEY, true);
        // The entry is fetched from the shelf by path rather than taken from the argument. A
        // position saved on the shelf, as in opensUtf8BookAtSavedPosition, is then the one opened.
        BookInfo stored = BookshelfManager.getInstance().getBookByPath(info.getBookPath());
        BookshelfManager.getInstance().openBook(home, stored);
        Activity next = AppHost.follow(home);
        assertTrue(next instanceof MyBookActivity);
        final MyBookActivity reader = (MyBookActivity) next;
        assertTrue(AppHost.waitFor(() -> reader.bookLoaded && reader.readView.pageBitmap != null, 20000));
        AppHost.settle(300);
        return reader;
    }

    /** The newest view with the id in any window (activity, dialogs, popups). */
    static View find(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        // Walking from the last root down means the newest window is searched first. isShown then
        // skips matches inside hidden views or windows.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown())
                return v;
        }
        return null;
    }

    /**
     * Only one event is built, with its down time equal to its event time. That is enough for a
     * view that reacts on ACTION_DOWN, as the guide does. The returned flag tells whether the view
     * consumed it.
     */
    private static boolean touch(View target, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        return target.dispatchTouchEvent(e);
    }

    /**
     * A down and an up at the same point, 50 ms apart, make a tap. The 200 ms pause lets the page
     * turn or menu change finish before the caller checks.
     */
    static void tap(Activity activity, float x, float y) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.settle(200);
    }

    /**
     * A down, a move at the midpoint 30 ms later and an up at toX 60 ms later make a horizontal
     * drag at a fixed y. A swipe from 0.8 to 0.1 of the width turns forward, and the reverse turns
     * back.
     */
    private static void swipe(Activity activity, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
        AppHost.settle(200);
    }

    /**
     * If the canvas is not laid out yet, its width is 0 and the screen width is used instead. The
     * same holds for height below.
     */
    static int width(MyBookActivity reader) {
        return reader.canvasView.getWidth() > 0 ? reader.canvasView.getWidth() : reader.getResources().getDisplayMetrics().widthPixels;
    }

    static int height(MyBookActivity reader) {
        return reader.canvasView.getHeight() > 0 ? reader.canvasView.getHeight() : reader.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The progress button is asserted present because it is part of the bottom bar, so its absence
     * means the tap did not open the menu.
     */
    private static void openMenu(MyBookActivity reader) {
        tap(reader, width(reader) / 2f, height(reader) / 2f);
        assertNotNull("menu bars", find(R.id.book_menubar_bottom_layout_progress));
    }

    /** A GBK book is converted to UTF-16LE and shows its first paragraph on the first page. */
    @Test
    public void opensGbkBook() throws Exception {
        File file = write("gbk.txt", "春江花月夜\r\n" + text(80), "GBK");
        MyBookActivity reader = open(home, shelve(file));
        // After opening, the file begins with bytes FF FE, the UTF-16LE byte order mark. This
        // shows that the reader rewrote the GBK file in place.
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            assertEquals(0xff, raf.read());
            assertEquals(0xfe, raf.read());
        }
        assertEquals("春江花月夜", reader.getReaderView().getPageFirstLine());
        // The title line is the first line, at offset 0, and the first page must end after it.
        assertEquals(0, reader.getReaderView().getPageStartOffset());
        assertTrue(reader.getReaderView().getPageEndOffset() > 0);
    }

    /** A UTF-8 book opens at the position saved on its shelf entry. */
    @Test
    public void opensUtf8BookAtSavedPosition() throws Exception {
        File file = write("utf8.txt", text(200), "UTF-8");
        BookInfo info = shelve(file);
        MyBookActivity first = open(home, info);
        // the converted file: paragraph 51 starts at the char where "第51段" is
        String converted = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-16LE");
        // Each UTF-16 code unit is two bytes, so the byte offset is twice the char index. For
        // example, a paragraph found at char 1000 gives offset 2000.
        int offset = converted.indexOf("第51段") * 2;
        first.finish();
        BookInfo stored = BookshelfManager.getInstance().getBookByPath(file.getPath());
        // The saved reading position is held in the entry's bookDownloadSize. It is written back
        // with addBook so the next open reads it.
        stored.setBookDownloadSize(offset);
        BookshelfManager.getInstance().addBook(stored);

        // The original info is passed, but open fetches the stored entry by path, so the new
        // position is used.
        MyBookActivity reader = open(home, info);
        assertEquals(offset, reader.getReaderView().getPageStartOffset());
        assertTrue(reader.getReaderView().getPageFirstLine().startsWith("第51段"));
    }

    /** Taps on the right and left thirds and swipes turn pages forward and back. */
    @Test
    public void turnsPagesByTapAndSwipe() throws Exception {
        MyBookActivity reader = open(home, shelve(write("pages.txt", text(200), "UTF-8")));
        int w = width(reader);
        int y = height(reader) / 2;
        int start = reader.getReaderView().getPageStartOffset();
        int end = reader.getReaderView().getPageEndOffset();

        // Pages are contiguous, so a tap 10 px from the right edge moves the next page's start to
        // the old page's end.
        tap(reader, w - 10, y);
        assertEquals(end, reader.getReaderView().getPageStartOffset());
        int second = reader.getReaderView().getPageStartOffset();
        swipe(reader, w * 0.8f, w * 0.1f, y);
        assertTrue(reader.getReaderView().getPageStartOffset() > second);
        swipe(reader, w * 0.1f, w * 0.8f, y);
        assertEquals(second, reader.getReaderView().getPageStartOffset());
        // A tap 10 px from the left edge turns back, which returns to the very first page's start.
        tap(reader, 10, y);
        assertEquals(start, reader.getReaderView().getPageStartOffset());
    }

    /**
     * The menu: the bars open in the middle, the progress panel jumps by percentage, the
     * first button goes back a page, back in the top bar leaves with the position saved, and
     * the book reopens there.
     */
    @Test
    public void menuJumpsAndBackSavesPosition() throws Exception {
        File file = write("menu.txt", text(300), "UTF-8");
        BookInfo info = shelve(file);
        MyBookActivity reader = open(home, info);
        openMenu(reader);
        // The progress button opens the jump panel whose seek bar is looked up next.
        find(R.id.book_menubar_bottom_layout_progress).performClick();
        AppHost.settle(300);
        SeekBar bar = (SeekBar) find(R.id.dialog_jump_layout_seekbar);
        assertNotNull("progress panel", bar);
        // the bar is dragged to the middle and let go: the reader jumps to 50%
        bar.setProgress(5000);
        invokeStop(bar);
        AppHost.settle(300);
        float percent = reader.getPageController().getReadProgress();
        assertTrue("at " + percent, percent >= 49f && percent <= 51f);
        int jumped = reader.getReaderView().getPageStartOffset();

        openMenu(reader);
        find(R.id.book_menubar_bottom_layout_ib_0).performClick();
        AppHost.settle(300);
        // ib_0 must move to an earlier start than the jumped page, and that earlier start becomes
        // the position expected to be saved.
        assertTrue(reader.getReaderView().getPageStartOffset() < jumped);
        int saved = reader.getReaderView().getPageStartOffset();

        openMenu(reader);
        find(R.id.book_menubar_top_layout_back).performClick();
        AppHost.settle(300);
        assertTrue(reader.isFinishing());
        // Leaving through the top bar's back button stores the current start as the shelf entry's
        // bookDownloadSize.
        assertEquals(saved, BookshelfManager.getInstance().getBookByPath(file.getPath()).getBookDownloadSize());

        MyBookActivity again = open(home, info);
        assertEquals(saved, again.getReaderView().getPageStartOffset());
    }

    /** The seek bar's listener hears the end of a drag as a user's finger would end it. */
    private static void invokeStop(SeekBar bar) throws Exception {
        // getDeclaredMethod finds onStopTrackingTouch only where SeekBar itself declares it.
        // setAccessible is needed because that method is not public.
        java.lang.reflect.Method m = SeekBar.class.getDeclaredMethod("onStopTrackingTouch");
        m.setAccessible(true);
        m.invoke(bar);
    }

    /** The top bar's bookmark button adds a bookmark on the page, and a second tap removes it. */
    @Test
    public void addsAndRemovesBookmark() throws Exception {
        File file = write("marks.txt", text(100), "UTF-8");
        MyBookActivity reader = open(home, shelve(file));
        // The book is turned to its second page first, so the bookmark's offset is that page's
        // start rather than 0.
        tap(reader, width(reader) - 10, height(reader) / 2f);
        int page = reader.getReaderView().getPageStartOffset();
        assertFalse(reader.getReaderView().hasBookmark());

        openMenu(reader);
        find(R.id.book_menubar_top_layout_mk).performClick();
        AppHost.settle(300);
        assertTrue(reader.getReaderView().hasBookmark());
        // Bookmarks are read back by file path. The single stored row must carry the current
        // page's start as its offset.
        assertEquals(1, new BookMarkDao().getBookmarksByPath(file.getPath()).size());
        assertEquals(page, new BookMarkDao().getBookmarksByPath(file.getPath()).get(0).getOffset());

        // The menu is still open, so the same button is pressed again without reopening it.
        find(R.id.book_menubar_top_layout_mk).performClick();
        AppHost.settle(300);
        assertFalse(reader.getReaderView().hasBookmark());
        assertEquals(0, new BookMarkDao().getBookmarksByPath(file.getPath()).size());
    }

    /** Font size and night mode set in the settings panel are saved and used by the next book. */
    @Test
    public void displaySettingsPersist() throws Exception {
        MyBookActivity reader = open(home, shelve(write("settings.txt", text(100), "UTF-8")));
        // The size is read from the saved settings before the change, so the expected value is
        // exactly 2 more.
        int size = AppPreferences.loadBookSettings().getFontSize();
        int endBefore = reader.getReaderView().getPageEndOffset();
        openMenu(reader);
        find(R.id.book_menubar_bottom_layout_ib_1).performClick();
        AppHost.settle(300);
        assertNotNull("settings panel", find(R.id.dialog_font_size));
        find(R.id.dialog_font_layout_btn_font_large).performClick();
        AppHost.settle(300);
        assertEquals(size + 2, AppPreferences.loadBookSettings().getFontSize());
        // bigger letters: less text on the page
        assertTrue(reader.getReaderView().getPageEndOffset() < endBefore);
        find(R.id.dialog_change_night_model).performClick();
        AppHost.settle(300);
        assertTrue(AppPreferences.loadBookSettings().isNightMode());
        // finishReading closes this reader before the second book is opened. The second reader
        // then starts from the saved settings alone.
        reader.finishReading();

        MyBookActivity other = open(home, shelve(write("settings2.txt", text(100), "UTF-8")));
        // The other book never touched the panel, so its size and night mode can only come from
        // the saved settings.
        assertEquals(size + 2, other.getBookSettings().getFontSize());
        assertTrue(other.getBookSettings().isNightMode());
    }

    /** Auto reading from the settings panel turns the pages by itself; a tap stops it. */
    @Test
    public void autoReadingTurnsPages() throws Exception {
        MyBookActivity reader = open(home, shelve(write("auto.txt", text(300), "UTF-8")));
        int start = reader.getReaderView().getPageStartOffset();
        openMenu(reader);
        find(R.id.book_menubar_bottom_layout_ib_1).performClick();
        AppHost.settle(300);
        find(R.id.dialog_auto_page).performClick();
        AppHost.settle(300);
        assertTrue(reader.autoReading);
        // The turn interval is read from the reader. Waiting that long plus 500 ms allows at least
        // one automatic turn.
        long delay = reader.getAutoPageDelay();
        AppHost.settle(delay + 500);
        int after = reader.getReaderView().getPageStartOffset();
        assertTrue(after > start);
        // A centre tap stops auto reading. Another full interval with no change in the start
        // offset shows that no turn is still pending.
        tap(reader, width(reader) / 2f, height(reader) / 2f);
        assertFalse(reader.autoReading);
        AppHost.settle(delay + 500);
        assertEquals(after, reader.getReaderView().getPageStartOffset());
    }

    /**
     * The first book shows the reading guide; a touch closes it for good. The main looper runs
     * only what is due (no clock moves), since the guide's waves would start after the hand
     * has moved and never end.
     */
    @Test
    public void firstUseGuideShowsOnce() throws Exception {
        File file = write("guide.txt", text(50), "UTF-8");
        BookInfo info = shelve(file);
        // The guide flag starts unset here, so this open is treated as the first book.
        assertFalse(AppPreferences.getAppFlagBoolean(MyBookActivity.GUIDE_KEY, false));
        BookInfo stored = BookshelfManager.getInstance().getBookByPath(info.getBookPath());
        BookshelfManager.getInstance().openBook(home, stored);
        final MyBookActivity reader = (MyBookActivity) AppHost.follow(home);
        // The load is polled with real sleeps, for up to 20 seconds. Nothing here runs or advances
        // the main looper while waiting.
        long end = System.currentTimeMillis() + 20000;
        while (!reader.bookLoaded && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertTrue(reader.bookLoaded);
        // Idling runs only the main-looper tasks already due, which puts the guide on screen
        // without moving the clock.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View middle = find(R.id.read_guide_middle);
        assertNotNull("guide", middle);
        // A single ACTION_DOWN at (1,1) on the guide's middle view is the touch that closes it.
        touch(middle, MotionEvent.ACTION_DOWN, 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The flag is now set for good and the guide's view is no longer shown, so later books
        // open without it.
        assertTrue(AppPreferences.getAppFlagBoolean(MyBookActivity.GUIDE_KEY, false));
        assertTrue(find(R.id.read_guide_middle) == null);
    }
}
