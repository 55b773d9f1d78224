/*
 * Opens the comment list of book 810001 on a fresh StandInServer and checks that written comments
 * appear newest first in the latest tab. The static helpers are shared. openComments launches
 * BookCommentActivity and returns it once its first request is done. write sends a comment through
 * the input bar and waits for the success toast. adapterOf reads the CommentAdapter of the review
 * tab (0) or the latest tab (1). BookCommentLikeTest calls these helpers with its own home
 * activity.
 */
package com.tallatix.android.view.listPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.listPage.comment.CommentAdapter;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The comment list of a book; its helpers serve the detail and like tests (one test a class). */
@RunWith(RobolectricTestRunner.class)
public class BookCommentActivityTest {
    static final String BOOK = "810001";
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

    public static CommentAdapter adapterOf(BookCommentActivity page, int tab) {
        // Any tab value other than 0 selects commentsPage, so 1 is a convention rather than a
        // checked index.
        ListView list = (ListView) (tab == 0 ? page.bookReviewPage : page.commentsPage).getView().findViewById(R.id.comment_tab_lv);
        android.widget.ListAdapter adapter = list.getAdapter();
        // A list with header views hands back a HeaderViewListAdapter, so the CommentAdapter is
        // unwrapped from it.
        if (adapter instanceof HeaderViewListAdapter)
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        return (CommentAdapter) adapter;
    }

    public static BookCommentActivity openComments(HomePageActivity home) {
        Intent intent = new Intent(home, BookCommentActivity.class).putExtra("bookId", BOOK).putExtra("entry", 1).putExtra("from", 1);
        BookCommentActivity page = AppHost.launch(BookCommentActivity.class, intent);
        // Callers get the page only after firstRequest has turned false, so its lists are not read
        // before the first request finishes.
        assertTrue(AppHost.waitFor(() -> !page.firstRequest, 20000));
        return page;
    }

    /** Writes a comment through the list's input bar. */
    public static void write(BookCommentActivity page, String text) {
        // Toasts are reset before the send, so the wait matches only this send's success toast.
        // They are reset again after it, so the next call starts clean. On failure, the assertion
        // message shows the last toast text.
        ShadowToast.reset();
        page.inputBar.getEditText().setText(text);
        page.findViewById(R.id.book_comment_send).performClick();
        assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), AppHost.waitFor(() -> ShadowToast.showedToast("评论成功"), 20000));
        ShadowToast.reset();
    }

    @Test
    public void aWrittenCommentComesFirstInTheLatestList() {
        BookCommentActivity page = openComments(home);
        write(page, "第一条书评");
        write(page, "第二条书评");
        page.findViewById(R.id.book_comment_tab_new).performClick();
        AppHost.settle(300);
        // The latest tab is refreshed after the switch, so its adapter asks the server again and
        // gets both comments.
        page.commentsPage.refresh();
        assertTrue(AppHost.waitFor(() -> adapterOf(page, 1).getCount() == 2, 20000));
        // The second comment at index 0 and the first at index 1 show the newest-first order.
        assertEquals("第二条书评", adapterOf(page, 1).getComment(0).getComment());
        assertEquals("第一条书评", adapterOf(page, 1).getComment(1).getComment());
    }
}
