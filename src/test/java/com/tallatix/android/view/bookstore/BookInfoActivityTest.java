package com.tallatix.android.view.bookstore;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** J1: the book page shows the stand-in's book and adds it to the shelf. */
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
        Intent intent = new Intent(home, BookInfoActivity.class).putExtra("bookId", "810002");
        final BookInfoActivity page = AppHost.launch(BookInfoActivity.class, intent);
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(page.getWindow().getDecorView()).contains("星海拾遗录"), 20000));
        assertTrue(AppHost.visibleTexts(page.getWindow().getDecorView()).contains("顾北辰"));
        page.findViewById(R.id.book_info_add).performClick();
        assertTrue(AppHost.waitFor(() -> BookshelfManager.getInstance().hasBook("810002"), 20000));
    }
}
