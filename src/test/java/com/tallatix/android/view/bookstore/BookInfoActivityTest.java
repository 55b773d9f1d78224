/*
 * Tests the book page for book 810002 as served by the local server: showing it and adding it to
 * the shelf, voting through the recommendation dialog, and liking then unliking a comment. The
 * vote and like tests first wait for the guest registration the app sends at start, because those
 * actions belong to an account. They run with native graphics so the dialog and comment section
 * can be saved as PNG snapshots under target.
 */
package com.tallatix.android.view.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.AppHost;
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

import standin.StandInServer;

/** The book page shows the stand-in's book and adds it to the shelf. */
@RunWith(RobolectricTestRunner.class)
public class BookInfoActivityTest {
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
    public void showsTheBookAndAddsItToTheShelf() {
        // The page loads the book named by the bookId extra, and the two texts checked below come
        // from that book's data.
        Intent intent = new Intent(home, BookInfoActivity.class).putExtra("bookId", "810002");
        final BookInfoActivity page = AppHost.launch(BookInfoActivity.class, intent);
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(page.getWindow().getDecorView()).contains("星海拾遗录"), 20000));
        assertTrue(AppHost.visibleTexts(page.getWindow().getDecorView()).contains("顾北辰"));
        page.findViewById(R.id.book_info_add).performClick();
        // Adding to the shelf is asynchronous, so the shelf manager is polled until it holds the
        // id.
        assertTrue(AppHost.waitFor(() -> BookshelfManager.getInstance().hasBook("810002"), 20000));
    }

    /** The book page, opened once the guest's registration is in (votes and comments are the account's). */
    private BookInfoActivity openAsTheRegisteredGuest() {
        // Waits for the register request rather than a fixed delay, so the page never opens before
        // the guest account exists.
        assertTrue(AppHost.waitFor(() -> server.wasRequested("/api4/register_new/"), 20000));
        return AppHost.launch(BookInfoActivity.class, new Intent(home, BookInfoActivity.class).putExtra("bookId", "810002"));
    }

    /** The page's 推荐票 opens the vote dialog; one less than all the votes left goes to the book. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void votesForTheBook() throws Exception {
        final BookInfoActivity page = openAsTheRegisteredGuest();
        final TextView votes = (TextView) page.findViewById(R.id.book_info_vote);
        // The book starts with no votes. This wait also ensures the page has loaded before the
        // dialog is opened.
        assertTrue(AppHost.waitFor(() -> "推荐票 0".contentEquals(votes.getText()), 20000));
        votes.performClick();
        // The dialog opens preset to 3 votes. One tap on reduce makes it 2, and after sending, the
        // page's count must read 2.
        assertTrue(AppHost.waitFor(() -> AppHost.shownDialog(R.id.recommend_vote_num) != null
                && "3".contentEquals(((TextView) AppHost.shownDialog(R.id.recommend_vote_num).findViewById(R.id.recommend_vote_num)).getText()), 20000));
        Dialog dialog = AppHost.shownDialog(R.id.recommend_vote_num);
        AppHost.writePng(dialog.getWindow().getDecorView(), new File("target/vote-dialog-max.png"));
        dialog.findViewById(R.id.recommend_reduce).performClick();
        assertEquals("2", ((TextView) dialog.findViewById(R.id.recommend_vote_num)).getText().toString());
        AppHost.writePng(dialog.getWindow().getDecorView(), new File("target/vote-dialog.png"));
        dialog.findViewById(R.id.recommend_vote_button).performClick();
        assertTrue(AppHost.waitFor(() -> "推荐票 2".contentEquals(votes.getText()), 20000));
    }

    /** ♥ under a comment on the page shows the like at once; a second tap takes it back, not likes again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void likesACommentOnThePage() throws Exception {
        final BookInfoActivity page = openAsTheRegisteredGuest();
        assertTrue(AppHost.waitFor(() -> page.bookInfo != null, 20000));
        // A comment is posted first so the section has a row with a like button.
        page.commentView.getEditText().setText("星海好看");
        page.findViewById(R.id.book_info_comment_send).performClick();
        assertTrue(AppHost.waitFor(() -> page.findViewById(R.id.comment_tab_zan) != null, 20000));
        final View zan = page.findViewById(R.id.comment_tab_zan);
        final TextView count = (TextView) page.findViewById(R.id.comment_tab_zan_count);
        AppHost.writePng(page.commentSection, new File("target/book-info-comment-unliked.png"));
        zan.performClick();
        // The like shows at once, selected with a count of 1, without waiting for the server.
        assertTrue(zan.isSelected());
        assertEquals("1", count.getText().toString());
        AppHost.writePng(page.commentSection, new File("target/book-info-comment-liked.png"));
        AppHost.settle(500); // past the adapter's 300 ms throttle
        zan.performClick();
        // Exactly two like requests must reach the server, one per tap.
        assertTrue(AppHost.waitFor(() -> server.requests().stream().filter(l -> l.contains("/ci/comment/like/zan")).count() == 2, 20000));
        // Only one request carries operate=1, so the second tap sent a different operation instead
        // of liking again. The row then returns to unselected with a count of 0.
        assertEquals(1, server.requests().stream().filter(l -> l.contains("/ci/comment/like/zan") && l.contains("operate=1")).count());
        assertFalse(zan.isSelected());
        assertEquals("0", count.getText().toString());
    }
}
