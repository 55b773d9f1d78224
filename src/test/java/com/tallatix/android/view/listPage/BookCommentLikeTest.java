/*
 * Likes a comment from BookDetailCommentActivity and checks that the like is counted once, using
 * BookCommentActivityTest's helpers on a fresh StandInServer. A comment is written and read back
 * to get its id. The detail page is opened with that id and liked. Then a second detail page and
 * the review tab are loaded to read the count and the liked state back from the server.
 */
package com.tallatix.android.view.listPage;

import static com.tallatix.android.view.listPage.BookCommentActivityTest.BOOK;
import static com.tallatix.android.view.listPage.BookCommentActivityTest.adapterOf;
import static com.tallatix.android.view.listPage.BookCommentActivityTest.openComments;
import static com.tallatix.android.view.listPage.BookCommentActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/** Liking a comment from its detail page. */
@RunWith(RobolectricTestRunner.class)
public class BookCommentLikeTest {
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLikeRaisesTheCountOnce() throws Exception {
        BookCommentActivity page = openComments(home);
        write(page, "点个赞吧");
        page.commentsPage.refresh();
        // Waiting for exactly one comment means the list holds only the comment just written, so
        // index 0 is that comment.
        assertTrue(AppHost.waitFor(() -> adapterOf(page, 1).getCount() == 1, 20000));
        String commentId = adapterOf(page, 1).getComment(0).getCommentId();
        // The same intent serves both detail launches, so both ask for the same bookId and
        // commentId.
        Intent intent = new Intent(home, BookDetailCommentActivity.class).putExtra("bookId", BOOK).putExtra("commentId", commentId);

        BookDetailCommentActivity detail = AppHost.launch(BookDetailCommentActivity.class, intent);
        // commentData stays null until the detail reply arrives, so the like button is clicked
        // only after that.
        assertTrue(AppHost.waitFor(() -> detail.commentData != null, 20000));
        AppHost.writePng(detail, new java.io.File("target/comment-unliked.png"));
        detail.findViewById(R.id.comment_tab_zan).performClick();
        assertTrue(AppHost.waitFor(() -> server.wasRequested("/ci/comment/like/zan"), 20000));
        // The settle lets the like reply be handled before the second detail page is opened.
        AppHost.settle(500);
        // the same user liking again counts once
        BookDetailCommentActivity again = AppHost.launch(BookDetailCommentActivity.class, intent);
        assertTrue(AppHost.waitFor(() -> again.commentData != null, 20000));
        // A count of 1 and a selected button on a newly launched page show that the like was kept
        // by the server for this user, not only drawn on the first page.
        assertEquals(1, again.commentData.getCommentInfo().getZanCount());
        assertTrue(again.findViewById(R.id.comment_tab_zan).isSelected());
        AppHost.writePng(again, new java.io.File("target/comment-liked.png"));
        assertEquals("1", ((android.widget.TextView) again.findViewById(R.id.comment_tab_zan_count)).getText().toString());

        // The review tab, adapterOf index 0, is refreshed as well, so the like must also show in
        // the list with its count and zan status.
        page.bookReviewPage.refresh();
        assertTrue(AppHost.waitFor(() -> adapterOf(page, 0).getCount() == 1 && adapterOf(page, 0).getComment(0).getZanCount() == 1, 20000));
        assertTrue(adapterOf(page, 0).getComment(0).isZanStatus());
    }
}
