/*
 * Drives the reader's paragraph-comment screens in Robolectric against a StandInServer that setUp
 * starts fresh for each test and tearDown stops. Every test opens BOOK through open(), writes a
 * comment in the input window, opened either directly or from a long press on the page, and waits
 * for the server's ReaderScreenRoutes.comments to hold it under a "book/chapter/paragraph" key. It
 * then checks what is built on that comment: the list and a like, the bullet count, or the
 * paragraph marker. Views are looked up across all windows, since the input panel and comment list
 * may open in windows of their own.
 */
package com.tallatix.android.view.reader.view.tease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.element.ChapterPages;
import com.tallatix.android.view.reader.view.ReaderPageView;
import com.tallatix.android.view.reader.view.marker.ClickMarker;
import com.tallatix.android.view.reader.view.marker.MarkerBase;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

import standin.ReaderScreenRoutes;
import standin.StandInServer;

/** Paragraph comments and bullet comments in the online reader, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TeaseWindowTest {
    /**
     * Every key the server stores comments under begins with this id, so the tests build their
     * lookup keys from it too.
     */
    private static final String BOOK = "810001";
    private StandInServer server;
    private HomePageActivity home;

    /**
     * Runs before each test, so every test gets a new server and a home screen started against it;
     * open() waits on that home screen's registration request.
     */
    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        home = AppHost.startToHome(server);
    }

    /**
     * JUnit runs this after failing tests as well, so a server never outlives its test.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns only once the reader has both a current chapter and its pages, so callers may read
     * them at once; a timeout fails the assertion rather than handing back a half-loaded reader.
     */
    private BookActivity open() throws Exception {
        // comments are written by a signed-in (guest) user: the home screen's registration must be done
        assertTrue(AppHost.waitFor(() -> server.wasRequested("/api4/register_new/"), 20000));
        // Seeing the request proves only that it reached the server; the pause gives the app time
        // to handle the answer before the reader opens.
        AppHost.settle(1000);
        AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, true); // the first-use guide is tested in BookActivityTest
        AppNavigator.openBookReader(home, BOOK, 1, "", 0, 5, false);
        // follow() yields the screen started from home; if that is not a BookActivity, the cast
        // throws and the test fails here.
        final BookActivity reader = (BookActivity) AppHost.follow(home);
        assertNotNull(reader);
        assertTrue(AppHost.waitFor(() -> reader.getReadingController().getCurrentPages() != null
                && reader.getReadingController().getCurrentChapter() != null, 20000));
        AppHost.settle(500);
        return reader;
    }

    /**
     * The index becomes the paragraph id, which together with BOOK and the chapter id forms the
     * server key: paragraph(reader, 1) matches BOOK + "/" + chapterId + "/1".
     */
    private static ParagraphInfo paragraph(BookActivity reader, int index) {
        ParagraphInfo info = new ParagraphInfo();
        info.setBookId(BOOK);
        info.setChapterId(reader.getReadingController().getCurrentChapter().getChapterId());
        info.setParagraphId(index);
        return info;
    }

    /** The newest shown view with the id in any window (activity, dialogs, popups). */
    private static View find(int id) {
        // Walks the roots from the last one, so a view in the most recently added window wins over
        // one with the same id in an older window.
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            // isShown() is false for views in hidden windows or under a hidden parent, so
            // leftovers of a dismissed dialog are skipped; with no match the caller gets null and
            // fails on its cast or click.
            if (v != null && v.isShown())
                return v;
        }
        return null;
    }

    /** The list's own adapter (the load-more footer wraps it). */
    private static android.widget.ListAdapter comments(ListView list) {
        android.widget.ListAdapter a = list.getAdapter();
        // With a footer added, getAdapter() returns a HeaderViewListAdapter whose count includes
        // the footer; unwrapping it makes one comment plus the footer count as 1, not 2.
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** A comment is written on a paragraph, the paragraph's list shows it, and a like is counted. */
    @Test
    public void postsListsAndLikesParagraphComment() throws Exception {
        BookActivity reader = open();
        ParagraphInfo info = paragraph(reader, 1);
        // Opens the input window directly for paragraph 1, skipping the long press that
        // commentOn() goes through.
        TeaseUtils.showPutinWindow("第一段", info);
        AppHost.settle(200);
        ((EditText) find(R.id.et_putin)).setText("写得真好");
        find(R.id.send).performClick();
        final ReaderScreenRoutes routes = ReaderScreenRoutes.of(server);
        // The server's key for this paragraph, laid out the same way in every test.
        final String key = BOOK + "/" + info.getChapterId() + "/1";
        // The failure message tells whether the post reached the server and which toast the app
        // showed, so a send that never left can be told from one the server turned down.
        assertTrue("posted: " + server.wasRequested("/ci/qingmeng/tucao/tucao") + ", toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                AppHost.waitFor(() -> routes.comments.containsKey(key) && routes.comments.get(key).size() == 1, 20000));
        // The server keeps the typed text unchanged.
        assertEquals("写得真好", routes.comments.get(key).get(0).content);

        // A hand-built ClickMarker carrying the same ParagraphInfo asks for this paragraph's list;
        // the wait passes once the list window shows exactly the one comment posted above.
        TeaseUtils.submitComment(new ClickMarker(new RectF(10, 10, 30, 30), info));
        assertTrue(AppHost.waitFor(() -> {
            // The list window may not be open yet, so a missing view only means polling again.
            View list = find(R.id.tease_lv);
            return list != null && comments((ListView) list).getCount() == 1;
        }, 10000));
        ListView list = (ListView) find(R.id.tease_lv);
        // Builds row 0 straight from the adapter, so the check does not rely on the ListView
        // having laid out its children.
        View row = comments(list).getView(0, null, list);
        assertTrue(AppHost.visibleTexts(row).contains("写得真好"));
        row.findViewById(R.id.tease_cb_like).performClick();
        // The like is judged at the server: that comment's likers must reach exactly one.
        assertTrue(AppHost.waitFor(() -> routes.comments.get(key).get(0).likers.size() == 1, 10000));
    }

    /** Bullets switch on and off (here by night); with them on, the chapter's comment counts come from the stand-in. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void togglesBulletComments() throws Exception {
        // Saved before open() so the reader starts in night mode and the screenshots show the
        // night look.
        BookSettingInfo settings = AppPreferences.loadBookSettings();
        settings.setNightMode(true);
        AppPreferences.saveBookSettings(settings);
        BookActivity reader = open();
        ParagraphInfo info = paragraph(reader, 2);
        TeaseUtils.showPutinWindow("第二段", info);
        AppHost.settle(200);
        ((EditText) find(R.id.et_putin)).setText("弹幕来了");
        // The NATIVE graphics mode on this test makes Robolectric draw real pixels, so the PNG
        // shows the panel as rendered.
        AppHost.writePng(find(R.id.et_putin).getRootView(), new java.io.File("target/tease-putin-night.png"));
        find(R.id.send).performClick();
        final String key = BOOK + "/" + info.getChapterId() + "/2";
        assertTrue(AppHost.waitFor(() -> ReaderScreenRoutes.of(server).comments.containsKey(key), 10000));

        final TeaseWindow window = TeaseWindow.getInstance();
        // Bullets are expected to be off at the start, so each toggleDanMu() call below flips the
        // state once.
        assertFalse(window.isDanMuOn());
        window.toggleDanMu();
        AppHost.settle(300);
        assertTrue(window.isDanMuOn());
        AppHost.writePng(reader, new java.io.File("target/tease-bullets-night.png"));
        // the chapter's bullets come again from the server when the chapter is loaded anew
        window.teaseCache.remove(info.getChapterId());
        // Expects 1, the single comment posted on paragraph 2; the danmu request check after it
        // shows the value was fetched from the server.
        window.loadDanMu(BOOK, info.getChapterId());
        assertTrue(AppHost.waitFor(() -> window.getDanMuValue(info.getChapterId(), 2) == 1, 10000));
        assertTrue(server.wasRequested("/ci/qingmeng/tucao/danmu"));
        window.toggleDanMu();
        AppHost.settle(300);
        assertFalse(window.isDanMuOn());
    }

    /**
     * Down, move and up events built with the same downTime belong to one gesture; recycle() hands
     * the event back to the pool once it has been dispatched.
     */
    private static void touch(View view, int action, float x, float y, long downTime) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Long-presses the page line holding the text, then comments on its paragraph from the selection popup. */
    private static void commentOn(BookActivity reader, String text, String comment) throws Exception {
        ChapterPages page = reader.getReadingController().getCurrentPages();
        int i = 0;
        // The loop has no upper bound, so the text must appear on the current page.
        while (!page.getLine(i).toString().contains(text))
            i++;
        ReaderPageView view = reader.getReaderView();
        // Presses at mid-width, 5 pixels below the line's top, so the touch lands inside that
        // line.
        float x = reader.getPageLayout().pageWidth / 2;
        float y = page.getLine(i).getTop() + 5;
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, t);
        // Holding longer than the platform's long-press timeout before the move turns the press
        // into a long press that starts a selection.
        AppHost.settle(1200);
        // The move at the same spot and with the same downTime continues the gesture; after it the
        // selection must be showing.
        touch(view, MotionEvent.ACTION_MOVE, x, y, t);
        assertTrue(view.isSelectionShowing());
        // The selection popup's comment button opens the input window for the pressed paragraph.
        find(R.id.dialog_selecttext_layout_btn_tease).performClick();
        AppHost.settle(200);
        // the input panel has its own background over the page text
        assertNotNull(((View) find(R.id.et_putin).getParent().getParent()).getBackground());
        ((EditText) find(R.id.et_putin)).setText(comment);
        AppHost.writePng(find(R.id.et_putin).getRootView(), new java.io.File("target/tease-putin.png"));
        find(R.id.send).performClick();
    }

    /** The comment-count marker drawn for the paragraph on the current page, or null. */
    @SuppressWarnings("unchecked")
    private static MarkerBase marker(BookActivity reader, int paragraph) throws Exception {
        // Reads the page's private touchAreas list by reflection, so renaming that field makes the
        // test fail with NoSuchFieldException.
        Field f = ChapterPages.class.getDeclaredField("touchAreas");
        f.setAccessible(true);
        // Returns the first ClickMarker whose container is the paragraph, or null when none of the
        // page's touch areas matches.
        for (MarkerBase m : (List<MarkerBase>) f.get(reader.getReadingController().getCurrentPages()))
            if (m instanceof ClickMarker && m.container.getParagraphId() == paragraph)
                return m;
        return null;
    }

    /**
     * Comments written from a long press go to the pressed paragraph; each paragraph's end shows a
     * marker with its count, and tapping it lists that paragraph's comments.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paragraphMarkersOpenTheirOwnComments() throws Exception {
        BookSettingInfo settings = AppPreferences.loadBookSettings();
        // Saved before open() so the reader lays out its pages in this flip mode.
        settings.setFlipPageModel(1);
        AppPreferences.saveBookSettings(settings);
        final BookActivity reader = open();
        final String chapter = reader.getReadingController().getCurrentChapter().getChapterId();
        final ReaderScreenRoutes routes = ReaderScreenRoutes.of(server);
        // The pressed line lies in the second paragraph, whose id is 1 because ids count from 0,
        // so the comment lands under the key ending "/1".
        commentOn(reader, "阿檀每天放学", "第二段真好");
        assertTrue(AppHost.waitFor(() -> routes.comments.containsKey(BOOK + "/" + chapter + "/1"), 20000));
        AppHost.settle(500);
        // This line belongs to the third paragraph, id 2.
        commentOn(reader, "灯为什么从来不关", "第三段也好");
        assertTrue(AppHost.waitFor(() -> routes.comments.containsKey(BOOK + "/" + chapter + "/2"), 20000));
        // Exactly two keys shows that each comment went to its own paragraph rather than both to
        // one.
        assertEquals(2, routes.comments.size());

        // the page ends inside the third paragraph: the second one's end and its marker are on it
        assertTrue(AppHost.waitFor(() -> {
            try {
                return marker(reader, 1) != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, 10000));
        // Paragraph 0, which has no comment at the server, must have no marker.
        assertEquals(null, marker(reader, 0));
        RectF bounds = marker(reader, 1).getBounds();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the marker's centre, sharing one downTime and sent back to back,
        // make a plain tap.
        touch(reader.getReaderView(), MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), t);
        touch(reader.getReaderView(), MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), t);
        // Exactly one row: paragraph 1's comment, not paragraph 2's.
        assertTrue(AppHost.waitFor(() -> {
            View list = find(R.id.tease_lv);
            return list != null && comments((ListView) list).getCount() == 1;
        }, 10000));
        ListView list = (ListView) find(R.id.tease_lv);
        assertTrue(AppHost.visibleTexts(comments(list).getView(0, null, list)).contains("第二段真好"));
        AppHost.writePng(list.getRootView(), new java.io.File("target/tease-list.png"));
    }
}
