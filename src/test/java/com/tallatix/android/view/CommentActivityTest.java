/*
 * Drives CommentActivity for book 810002 after AppHost has brought the app to its home page on a
 * fresh StandInServer. A blank comment must be refused locally without any request. A real comment
 * is posted to /api4/add_comment/, closes the page, and is then served back in BookInfoActivity's
 * comment preview.
 */
package com.tallatix.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The comment page sends a new comment, refuses an empty one. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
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
     * Opens the page as a caller does, with bookId, type 0 and callbackkey 1L extras; the same
     * book id is later loaded in BookInfoActivity.
     */
    private CommentActivity open() {
        Intent intent = new Intent(home, CommentActivity.class).putExtra("bookId", "810002").putExtra("type", 0)
                .putExtra("callbackkey", 1L);
        return AppHost.launch(CommentActivity.class, intent);
    }

    @Test
    public void anEmptyCommentShowsItsToast() {
        CommentActivity page = open();
        // Spaces only: the page treats this as empty, toasts comment_detail_add_null and never
        // reaches the server.
        page.commentInput.setText("   ");
        page.findViewById(R.id.comment_submit).performClick();
        assertEquals(page.getString(R.string.comment_detail_add_null), ShadowToast.getTextOfLatestToast());
        assertFalse(server.wasRequested("/api4/add_comment/"));
    }

    @Test
    public void aCommentIsSentAndThePageCloses() {
        CommentActivity page = open();
        page.commentInput.setText("写得真好");
        page.findViewById(R.id.comment_submit).performClick();
        // The page finishing is the sign the post went through. The request list is put in the
        // failure message, so a missing call shows what was sent instead.
        assertTrue(AppHost.waitFor(page::isFinishing, 20000));
        assertTrue(server.requests().toString(), server.wasRequested("/api4/add_comment/"));
    }

    /** A posted comment shows in the book page's comment preview. */
    @Test
    public void aPostedCommentShowsOnTheBookPage() {
        CommentActivity page = open();
        page.commentInput.setText("星海很远，故事很近");
        page.findViewById(R.id.comment_submit).performClick();
        assertTrue(AppHost.waitFor(page::isFinishing, 20000));
        // The book page loads its comments from the same server, so the new text appears there
        // only if the post was stored.
        BookInfoActivity book = AppHost.launch(BookInfoActivity.class, new Intent(home, BookInfoActivity.class).putExtra("bookId", "810002"));
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(book.getWindow().getDecorView()).contains("星海很远，故事很近"), 20000));
    }
}
