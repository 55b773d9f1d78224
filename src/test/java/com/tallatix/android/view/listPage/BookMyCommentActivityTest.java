/*
 * Tests the page that lists the current user's own comments. A comment is written through the
 * BookCommentActivityTest helpers before BookMyCommentActivity is launched directly. The first
 * test checks the adapter's text and book title, then checks the two intents started by the row's
 * detail and book areas. The second test makes the store tab register again, and checks that a
 * guest's comment is still listed afterwards. registers() counts the register calls in the
 * server's request log.
 */
package com.tallatix.android.view.listPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** My comments list the comments written, each opening its detail or its book. */
@RunWith(RobolectricTestRunner.class)
public class BookMyCommentActivityTest {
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

    @Test
    public void listsMyCommentAndOpensItAndItsBook() {
        BookCommentActivity page = BookCommentActivityTest.openComments(home);
        BookCommentActivityTest.write(page, "这本书真好看");

        // The page is launched after the comment is written, so its first load already includes
        // it.
        BookMyCommentActivity mine = AppHost.launch(BookMyCommentActivity.class, new Intent(home, BookMyCommentActivity.class));
        assertTrue(AppHost.waitFor(() -> mine.adapter.getCount() == 1, 20000));
        // getComment(0) is the only entry, since the count was just waited to be 1.
        assertEquals("这本书真好看", mine.adapter.getComment(0).getComment());
        assertEquals("青石巷的灯", mine.adapter.getComment(0).getBookTitle());

        ListView list = (ListView) mine.findViewById(R.id.my_comment_lv);
        // Rows exist as ListView children only after layout, so the looper is run briefly before
        // getChildAt(0). Without this, it could return null.
        AppHost.settle(300);
        View row = list.getChildAt(0);
        assertTrue(AppHost.visibleTexts(row).contains("这本书真好看"));
        row.findViewById(R.id.comment_my_detail_info).performClick();
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(BookDetailCommentActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the same comment id as the adapter's entry.
        assertEquals(mine.adapter.getComment(0).getCommentId(), detail.getStringExtra("commentId"));
        row.findViewById(R.id.comment_my_book_info).performClick();
        Intent book = shadowOf(mine).getNextStartedActivity();
        assertEquals("810001", book.getStringExtra("bookId"));
    }

    /** A guest's comment is still the guest's after a store page asked for the account again. */
    @Test
    public void guestCommentStaysAfterStorePageReloads() {
        BookCommentActivity page = BookCommentActivityTest.openComments(home);
        BookCommentActivityTest.write(page, "读完还想再读");
        // The register count is taken before the tab click, so only calls caused by the store page
        // raise it.
        int registers = registers();
        home.findViewById(R.id.main_tab_2).performClick();
        // A higher count shows that the store page asked for the account again. That is the
        // condition the test needs before checking the comment.
        assertTrue(AppHost.waitFor(() -> registers() > registers, 20000));
        // The extra second lets that register call's response be handled before the list is
        // opened.
        AppHost.settle(1000);

        BookMyCommentActivity mine = AppHost.launch(BookMyCommentActivity.class, new Intent(home, BookMyCommentActivity.class));
        assertTrue(AppHost.waitFor(() -> mine.adapter.getCount() == 1, 20000));
        assertEquals("读完还想再读", mine.adapter.getComment(0).getComment());
    }

    /**
     * The method counts every request logged so far whose text contains the register path, so the
     * result only grows during a test.
     */
    private int registers() {
        int n = 0;
        for (String request : server.requests())
            if (request.contains("/api4/register_new/"))
                n++;
        return n;
    }
}
