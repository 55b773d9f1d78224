/*
 * Checks LateReadBookActivity, the reading record opened from the shelf's more menu. One test
 * writes two late-read entries straight into SearchHotTable. The other fills the table by opening
 * two online books in BookActivity and turning each to chapter 2. Both use the first two of
 * SampleBooks.all() in order, so index 1 is the newest and must head the list. The table is
 * cleared after reaching home so that earlier entries cannot add rows.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.database.SearchHotTable;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.SampleBooks;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LateReadBookActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The record lists the two books read, the newest first; its row. */
    private static android.view.View newestRow(Activity record, SampleBooks.Book newest) {
        // Expects exactly two entries and reads child 0 of the RecyclerView, which is the top row
        // once the list is laid out.
        RecyclerView list = (RecyclerView) record.findViewById(R.id.late_read_list);
        assertEquals(2, list.getAdapter().getItemCount());
        android.view.View first = list.getChildAt(0);
        assertEquals(newest.title, ((android.widget.TextView) first.findViewById(R.id.late_read_adapter_bookname)).getText().toString());
        return first;
    }

    /** The shelf's more menu → 最近阅读. */
    private static Activity openRecord(HomePageActivity home) throws Exception {
        home.findViewById(R.id.more_button_layout).performClick();
        // Gives the popup time to show before Robolectric's latest popup window is read.
        AppHost.settle(200);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.shelf_late_read).performClick();
        Activity next = AppHost.follow(home);
        assertTrue(next instanceof LateReadBookActivity);
        // Waits for the list to be laid out, since newestRow reads its child views.
        AppHost.settle(300);
        return next;
    }

    /** The reading record from the Follow tab's "more" menu lists the books read last, newest first; a tap opens the book page. */
    @Test
    public void listsTheBooksReadLast() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        // Clears earlier entries once home is reached, so the count of 2 holds.
        SearchHotTable.clearAll();
        for (SampleBooks.Book b : SampleBooks.all().subList(0, 2)) {
            BookInfo info = new BookInfo();
            info.setBookId(b.id);
            info.setBookName(b.title);
            info.setBookAuthor(b.author);
            // Each entry carries its book's first chapter title, which the row shows after "已读：".
            info.getChapterInfo().setChapterName(b.chapters.get(0).title);
            SearchHotTable.addLateRead(info);
        }
        Activity next = openRecord(home);

        // The second book added, at index 1, is the latest entry and so the top row.
        SampleBooks.Book newest = SampleBooks.all().get(1);
        android.view.View first = newestRow(next, newest);
        assertTrue(AppHost.visibleTexts(first).contains("已读：" + newest.chapters.get(0).title));

        // Tapping the row opens the book's detail page rather than the reader, and the intent
        // carries the book's id as bookId.
        first.findViewById(R.id.late_read_adapter_layout).performClick();
        Intent intent = shadowOf(next).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(newest.id, intent.getStringExtra("bookId"));
    }

    /**
     * Reading two online books fills the record, newest first: the second book, at the chapter it
     * was turned to, with its time shown as the app shows dates.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void readingOnlineBooksFillsTheRecord() throws Exception {
        HomePageActivity home = AppHost.startToHome(server);
        SearchHotTable.clearAll();
        // Sets the flag stored under BookActivity.GUIDE_KEY before any reader is opened.
        AppPreferences.setAppFlagBoolean(BookActivity.GUIDE_KEY, true);
        for (SampleBooks.Book b : SampleBooks.all().subList(0, 2)) {
            AppNavigator.openBookReader(home, b.id, 1, "", 0, 5, false);
            final BookActivity reader = (BookActivity) AppHost.follow(home);
            // Waits until the reader has stopped loading and holds pages for the opened chapter
            // before jumping.
            assertTrue(AppHost.waitFor(() -> !reader.loading && reader.getReadingController().getCurrentPages() != null, 20000));
            // Jumps to chapter 2 and waits until the controller reports chapter number 2, so
            // finishing the reader leaves that chapter in the record.
            reader.jumpToChapter(2, "", 0, true, false);
            assertTrue(AppHost.waitFor(() -> !reader.loading && reader.getReadingController().getCurrentChapter().getChapterNum() == 2, 20000));
            reader.finish();
        }
        Activity next = openRecord(home);

        SampleBooks.Book newest = SampleBooks.all().get(1);
        android.view.View first = newestRow(next, newest);
        // Chapter 2 is index 1 in the sample's chapter list, so the row shows the title of
        // chapters.get(1). Its time reads "刚刚" because the reading has just happened.
        assertEquals("已读：" + newest.chapters.get(1).title, ((android.widget.TextView) first.findViewById(R.id.late_read_adapter_chaptername)).getText().toString());
        assertEquals("刚刚", ((android.widget.TextView) first.findViewById(R.id.late_read_adapter_time)).getText().toString());
    }
}
