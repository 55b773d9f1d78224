/*
 * Tests the bookmarks tab of MyDirMarkActivity against bookmarks written straight into
 * BookMarkDao. setUp clears the book's bookmarks and inserts three, for chapters 1 to 3.
 * openBookmarks switches to the tab, list finds its ListView, and longPress calls the list's
 * long-click listener on a row. One test deletes the middle bookmark and opens the new second one
 * in the reader. The other clears all bookmarks through the confirm dialog.
 */
package com.tallatix.android.view.listPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The bookmarks tab of a book: a bookmark opens its place in the reader, one is deleted, all are cleared. */
@RunWith(RobolectricTestRunner.class)
public class MyDirMarkBookmarksTest {
    /**
     * The same book id is used for the dao rows and for the page's bookId extra, which is how the
     * tab finds these bookmarks.
     */
    static final String BOOK = "810001";
    private StandInServer server;
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        home = AppHost.startToHome(server);
        BookMarkDao dao = new BookMarkDao();
        // Earlier bookmarks for the book are removed first, so the lists start with exactly the
        // three inserted here.
        dao.deleteAllByBookId(BOOK);
        List<BookMarkInfo> marks = new ArrayList<>();
        for (int num = 1; num <= 3; num++) {
            BookMarkInfo mark = new BookMarkInfo();
            mark.setBookId(BOOK);
            mark.setChapterNum(num);
            // Chapter N gets id "c"+N and offset N*100. Chapter 3 is therefore "c3" at 300, which
            // is what the reader intent is checked for.
            mark.setChapterID("c" + num);
            mark.setChapterName("第" + num + "章");
            mark.setOffset(num * 100);
            mark.setFirstLine("书签" + num);
            mark.setTime("2026-12-13 10:00:00");
            marks.add(mark);
        }
        dao.insertBookmarks(marks);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The tab click and the short pause come before the list is used, because the bookmark list is
     * found by id only after the tab is chosen.
     */
    private MyDirMarkActivity openBookmarks() {
        Intent intent = new Intent(home, MyDirMarkActivity.class).putExtra("bookId", BOOK)
                .putExtra("bookName", "青石巷的灯").putExtra("chapterNum", 1).putExtra("isFromBookActivity", false);
        MyDirMarkActivity page = AppHost.launch(MyDirMarkActivity.class, intent);
        page.findViewById(R.id.dir_mark_tab_bookmark).performClick();
        AppHost.settle(300);
        return page;
    }

    private static ListView list(MyDirMarkActivity page) {
        return (ListView) page.findViewById(R.id.markfragment_layout_lv);
    }

    /**
     * The listener is called directly with the row, position and id the list would pass, rather
     * than through a timed long touch. The pause first lets rows lay out, so getChildAt has a
     * child to return.
     */
    private static void longPress(ListView list, int position) {
        AppHost.settle(100);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void deletesOneAndOpensAnother() {
        MyDirMarkActivity page = openBookmarks();
        ListView list = list(page);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10000));

        // Position 1 is the chapter 2 bookmark, so deleting it leaves chapters 1 and 3.
        longPress(list, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.mark_long_item_delete).performClick();
        AppHost.settle(300);
        // Both the adapter and the dao must drop to two, which shows that the delete reaches
        // storage as well as the screen.
        assertEquals(2, list.getAdapter().getCount());
        List<BookMarkInfo> left = new BookMarkDao().getBookmarksByBookId(BOOK);
        assertEquals(2, left.size());
        assertEquals(1, left.get(0).getChapterNum());
        assertEquals(3, left.get(1).getChapterNum());

        // After the delete, position 1 holds the chapter 3 bookmark, so the reader must be opened
        // at chapter 3.
        View row = list.getChildAt(1 - list.getFirstVisiblePosition());
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        Intent reader = shadowOf(page).getNextStartedActivity();
        assertEquals("com.tallatix.android.view.reader.BookActivity", reader.getComponent().getClassName());
        // The place to read is passed as a Bundle under the "BookActivity" key, not as separate
        // extras.
        android.os.Bundle chapter = reader.getBundleExtra("BookActivity");
        assertEquals(BOOK, chapter.getString("bookId"));
        assertEquals(3, chapter.getInt("chapterNum"));
        assertEquals("c3", chapter.getString("chapterID"));
        // 300 is chapter 3's offset of 3*100 from setUp.
        assertEquals(300, chapter.getInt("offset"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void clearsAllAfterConfirming() {
        MyDirMarkActivity page = openBookmarks();
        ListView list = list(page);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10000));

        longPress(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.mark_long_item_clearall).performClick();
        // Clear all opens a second dialog, which is now the latest one. Its confirm button has to
        // be pressed before anything is deleted.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.markfragment_clearall_certain).performClick();
        AppHost.settle(300);
        assertEquals("书签已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new BookMarkDao().getBookmarksByBookId(BOOK).size());
        // With no bookmarks left, the list is hidden and the no-data image is shown in its place.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.markfragment_layout_iv_nodata).getVisibility());
    }
}
