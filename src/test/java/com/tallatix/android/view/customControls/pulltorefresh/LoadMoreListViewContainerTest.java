/*
 * Checks paging of the book comment list. It writes comments through BookCommentActivityTest's
 * helpers, then opens a fresh comment screen and scrolls it. pageRequested scans the server's
 * request log for the friend-comment call with type=0 and a given page number. With it the test
 * proves that page 2 is fetched only after the last row is selected and that page 3 is never
 * fetched. The end-of-list footer is read through the HeaderViewListAdapter that ListView wraps
 * around the CommentAdapter.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.listPage.BookCommentActivity;
import com.tallatix.android.view.listPage.BookCommentActivityTest;
import com.tallatix.android.view.listPage.comment.CommentAdapter;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The load-more list reports the end through its real caller, the book's comment list. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewContainerTest {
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
     * The match uses contains, so page=2 would also match page=20. That cannot happen here, since
     * only pages 1 to 3 are ever in play.
     */
    private boolean pageRequested(int page) {
        for (String line : server.requests())
            if (line.contains("/ci/book/comment/friend?") && line.contains("type=0") && line.contains("page=" + page))
                return true;
        return false;
    }

    @Test
    public void scrollingToTheLastRowLoadsTheLastPageAndShowsTheEnd() {
        // eleven comments: the stand-in lists ten a page, so page 1 has more to come and page 2 ends
        BookCommentActivity writer = BookCommentActivityTest.openComments(home);
        for (int i = 1; i <= 11; i++)
            BookCommentActivityTest.write(writer, "书评" + i);

        // A second screen is opened after all the writes, so its first load already sees all
        // eleven comments.
        BookCommentActivity page = BookCommentActivityTest.openComments(home);
        assertTrue(AppHost.waitFor(() -> BookCommentActivityTest.adapterOf(page, 0).getCount() == 10, 20000));
        // The pause gives an early load-more the chance to fire, so assertFalse shows that page 2
        // waits for the scroll.
        AppHost.settle(300);
        assertFalse(pageRequested(2));

        ListView list = (ListView) page.findViewById(R.id.comment_tab_lv);
        CommentAdapter adapter = BookCommentActivityTest.adapterOf(page, 0);
        // Selecting the last data row is what must trigger the load of page 2.
        list.setSelection(adapter.getCount() - 1);
        assertTrue(AppHost.waitFor(() -> adapter.getCount() == 11, 20000));
        assertTrue(pageRequested(2));
        // The list is newest first, so the last comment written sits at index 0 and the first at
        // index 10.
        assertEquals("书评11", adapter.getComment(0).getComment());
        assertEquals("书评1", adapter.getComment(10).getComment());

        AppHost.settle(300);
        HeaderViewListAdapter wrapped = (HeaderViewListAdapter) list.getAdapter();
        // Footers come after the data rows, so the wrapped adapter's last position is the footer
        // view.
        TextView footer = (TextView) wrapped.getView(wrapped.getCount() - 1, null, list);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("没有了哦~", footer.getText().toString());
        // No page-3 request is made, because the short second page marked the end of the list.
        assertFalse(pageRequested(3));
    }
}
