/*
 * Adds book 810003 to the shelf from its BookInfoActivity, then opens the Mine tab's favourites
 * entry. FavoriteActivity's WebView must load /android/myFavorite/ from the server. Tapping the
 * book's title in the loaded page must then start BookInfoActivity for the same book id.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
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
     * A book added to the shelf goes into 我的书单: the Mine tab's favourites page loads it with the
     * user's session, and its book link opens the book page.
     */
    @Test
    public void opensTheFavouritesPage() throws Exception {
        BookInfoActivity book = AppHost.launch(BookInfoActivity.class, new Intent(home, BookInfoActivity.class).putExtra("bookId", "810003"));
        // Waits for the title to show, so the page holds the book's data before the add button is
        // pressed.
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(book.getWindow().getDecorView()).contains("剑起云州"), 20000));
        book.findViewById(R.id.book_info_add).performClick();
        // Adding runs asynchronously; once BookshelfManager holds the id, the book can appear in
        // the favourites list.
        assertTrue(AppHost.waitFor(() -> BookshelfManager.getInstance().hasBook("810003"), 20000));
        AppHost.openMineTab(home).findViewById(R.id.mine_comment).performClick();
        FavoriteActivity favorite = (FavoriteActivity) AppHost.follow(home);
        WebView web = (WebView) favorite.findViewById(R.id.favorite_webview);
        assertEquals(server.baseUrl() + "/android/myFavorite/", shadowOf(web).getLastLoadedUrl());
        String page = AppHost.page(web);
        // The page content is fetched first, and tapping the title in it must succeed for the link
        // to be followed.
        assertTrue(AppHost.tap(web, page, "剑起云州"));
        // The link is expected to start BookInfoActivity from the favourites page, passing the
        // book id as its bookId extra.
        Intent intent = shadowOf(favorite).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("810003", intent.getStringExtra("bookId"));
    }
}
